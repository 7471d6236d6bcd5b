/*
 * Fills a CourseQuizActivity's routed fields from the intent that launched it. The "data" and
 * "course" string extras are turned into a CataLog and a Course through the router's
 * SerializationService, and "userCourseId" is read as an int. If no serialization service is
 * registered, the two object fields keep their current values and an error is logged for each.
 */
package com.peltetro.learningapp.activity.course

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.CataLog
import com.peltetro.learningapp.bean.course.Course

class `CourseQuizActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        // The service is looked up again on every inject call, so this field holds only the latest
        // lookup.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CourseQuizActivity
        if (null != serializationService) {
            substitute.cateLog = serializationService!!.parseObject<CataLog>(substitute.intent.getStringExtra("data"), object : TypeWrapper<CataLog>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'cateLog' in class 'CourseQuizActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        if (null != serializationService) {
            substitute.course = serializationService!!.parseObject<Course>(substitute.intent.getStringExtra("course"), object : TypeWrapper<Course>() {}.type)
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'course' in class 'CourseQuizActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
        // The field's current value, -1 unless assigned earlier, becomes the default when the
        // extra is absent.
        substitute.userCourseId = substitute.intent.getIntExtra("userCourseId", substitute.userCourseId!!)
    }
}
