/*
 * Fills BuyLearnCardActivity.course from the launching intent. It first looks up a
 * SerializationService through ARouter. If one is registered, it parses the "data" string extra
 * into a Course. Otherwise it only logs an error and leaves course untouched.
 */
package com.peltetro.learningapp.activity.card

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.Course

class `BuyLearnCardActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    val service = ARouter.getInstance().navigation(SerializationService::class.java)
    serializationService = service
    val substitute = target as BuyLearnCardActivity
    if (service != null) {
      // The anonymous TypeWrapper subclass captures Course as the target type, so the service
      // knows what to parse the JSON-like extra into.
      substitute.course = service.parseObject<Course>(substitute.intent.getStringExtra("data"), object : TypeWrapper<Course>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'course' in class 'BuyLearnCardActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
