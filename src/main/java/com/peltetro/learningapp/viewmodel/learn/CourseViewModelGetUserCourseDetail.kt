/*
 * Loads the user's detail for a course into userCourseDetailInfo and keeps usCoId matching its id;
 * on failure only a long toast appears.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询 课程数据
 *
 */
suspend fun CourseViewModel.loadUserCourseDetail(courseId: Int) {
    val data = withContext(Dispatchers.IO) {
        ApiFactory.baseApi.getUserCourseDetail(courseId)
    }
    LoadUtils.hidden()
    if (data.code == 1) {
        //判断赋值
        userCourseDetailInfo.value = data.result
        // Compare first so usCoId is written only when the id differs; a null result makes it
        // null.
        if (userCourseDetailInfo.value?.usCoId != usCoId.value) {
            usCoId.value = userCourseDetailInfo.value?.usCoId
        }
    } else {
        ToastUtils.showLong(data.msg)
    }
}
