/*
 * Fetches one page of the course schedule for a course on the IO dispatcher and stores it in
 * courseScheduleData.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 按课程id分页查询课程安排
 */
suspend fun CourseViewModel.loadCourseSchedule(courseId: Int, pageIndex: Int) {
    courseScheduleData.value = withContext(Dispatchers.IO) {
        // Only courseId and pageIndex are sent; the four other filter arguments are always null.
        ApiFactory.getBaseApi().selectCourseSchedule(null, courseId, null, null, null, pageIndex)
    }
    LoadUtils.hidden()
}
