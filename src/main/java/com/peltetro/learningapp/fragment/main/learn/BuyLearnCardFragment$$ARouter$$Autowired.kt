/*
 * Fills a BuyLearnCardFragment's moduleId and course from its arguments bundle when ARouter
 * injects it. moduleId is read directly, while course is parsed from the "data" string through the
 * SerializationService that ARouter resolves on each inject call.
 */
package com.peltetro.learningapp.fragment.main.learn

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.Course

class `BuyLearnCardFragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService?= null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BuyLearnCardFragment
    // Bundle.getInt gives 0 when "moduleId" is absent, which replaces the field's initial 1. A
    // null arguments bundle throws here.
    substitute.moduleId = substitute.arguments!!.getInt("moduleId")
    if (null != serializationService) {
      substitute.course = serializationService!!.parseObject(substitute.arguments!!.getString("data"), object : TypeWrapper<Course>() {}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'course' in class 'BuyLearnCardFragment' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
