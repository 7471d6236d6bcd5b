package com.peltetro.learningapp.fragment.course

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter loads this injector by its class name
class `CourseDetailFragment$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any) {
        val substitute = target as CourseDetailFragment
        // Arguments must be non-null; an absent courseId keeps the -1 default.
        substitute.courseId = substitute.arguments!!.getInt("courseId", substitute.courseId)
    }
}
