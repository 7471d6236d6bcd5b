/*
 * Injects the fragment's `course` field from its arguments bundle via ARouter. The JSON string
 * under the "data" key is parsed into a `Course` through the app's `SerializationService`. Without
 * that service, the field keeps its default and only an error is logged.
 */
package com.peltetro.learningapp.fragment.course

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.bean.course.Course

// ARouter loads this injector by its class name
class `CourseCommentFragment$$ARouter$$Autowired` : ISyringe {
    /**
     * Fetched anew on every `inject` call, so each injection sees whichever service ARouter
     * provides at that moment.
     */
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws if ARouter hands in any target other than a `CourseCommentFragment`.
        val substitute = target as CourseCommentFragment
        if (null != serializationService) {
            // The `!!` requires an arguments bundle to be present. The parsed result is cast to
            // nullable, so a missing "data" string can leave `course` null.
            substitute.course = serializationService!!.parseObject(
                substitute.arguments!!.getString(
                    "data"
                ), object : TypeWrapper<Course>() {
                }.type
            ) as Course?
        } else {
            Log.e(
                "ARouter::", "You want automatic inject the field '" + "course" + "' in class '" + "CourseCommentFragment" + "' , then you should implement 'SerializationService' to support object auto inject!"
            )
        }
    }
}
