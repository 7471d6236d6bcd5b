/*
 * Fills the activity's course field from its launching intent: inject gets a SerializationService
 * from ARouter, reads the "course" string extra and parses it into a Course. If no such service is
 * registered, it only logs an error and course keeps its current value.
 */
package com.peltetro.learningapp.activity.card

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.Course

class `SelectStudyCardActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    // The service is looked up again on every inject call, not cached across calls.
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val activity = target as SelectStudyCardActivity
    val service = serializationService
    if (service != null) {
      activity.course = service.parseObject(activity.intent.getStringExtra("course"), object : TypeWrapper<Course>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'course' in class 'SelectStudyCardActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
