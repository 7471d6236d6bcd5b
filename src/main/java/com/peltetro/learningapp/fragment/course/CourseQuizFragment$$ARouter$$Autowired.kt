/*
 * Fills a CourseQuizFragment from its route arguments: the "data" string becomes a Quiz through
 * the router's SerializationService, and "quizIndex" is read as an Int.
 */
package com.peltetro.learningapp.fragment.course

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.Quiz

class `CourseQuizFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    // The service is looked up on every inject call; when none is registered, quiz keeps its
    // current value and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CourseQuizFragment
    if (null != serializationService) {
      // arguments!! throws if the fragment was created without an arguments bundle.
      substitute.quiz = serializationService!!.parseObject(substitute.arguments!!.getString("data"), object : TypeWrapper<Quiz?>() {}.type ) as Quiz?
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'quiz' in class 'CourseQuizFragment' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // getInt gives 0 when the key is absent, so quizIndex is non-null after injection.
    substitute.quizIndex = substitute.arguments!!.getInt("quizIndex")
  }
}
