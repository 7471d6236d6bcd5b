/*
 * Fills CourseDetailActivity's course field from the launching intent: inject looks up ARouter's
 * SerializationService, parses the "data" string extra into a Course through a TypeWrapper type,
 * and stores it on the target activity.
 */
package com.peltetro.learningapp.activity.course

import android.util.Log

import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.Course

class `CourseDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    
    override fun inject(target: Any?) {
        val service = ARouter.getInstance().navigation(SerializationService::class.java)
        serializationService = service
        val substitute = target as CourseDetailActivity
        if (service != null) {
            substitute.course = service.parseObject(substitute.intent.getStringExtra("data"), object : TypeWrapper<Course>() {

            }.type)
        } else {
            // Without the service, course stays null, which CourseDetailActivity.initArguments
            // treats as bad input and finishes the screen.
            Log.e("ARouter::", "You want automatic inject the field 'course' in class 'CourseDetailActivity' , then you should implement 'SerializationService' to support object auto inject!")
        }
    }

}
