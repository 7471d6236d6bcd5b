/*
 * Loads course details on the IO dispatcher, hides the loading dialog, and assigns the response
 * result to course.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取课程详情
 */
suspend fun CourseViewModel.loadCourseDetail(courseId: Int) {
    course.value = withContext(Dispatchers.IO) {
        val resp = ApiFactory.baseApi.getCourseDetail(courseId)
        LoadUtils.hidden()
        resp.result
    }
}
