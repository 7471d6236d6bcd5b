package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Name:DoSelectCommentList
 * @Deastription：课程模块-获取课程评论详情列表
 */

suspend fun CourseViewModel.loadCommentList(courseId: Int ,pageIndex:Int) {
    // The assignment happens on the caller's context, not on IO.
    selectCommentList.value = withContext(Dispatchers.IO) {
        return@withContext ApiFactory.baseApi.selectCourseCommentList(courseId,pageIndex)
    }
    LoadUtils.hidden()
}
