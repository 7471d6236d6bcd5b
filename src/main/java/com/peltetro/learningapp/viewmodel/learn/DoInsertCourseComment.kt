/*
 * Two ways to post a course comment: doInsertCourseComment hands the raw API result to its caller,
 * while loadInsertCourseComment runs the call on the IO dispatcher and stores it in insertComment.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This function does not switch threads itself, and parentId is passed through unchanged,
 * including null.
 */
suspend fun doInsertCourseComment(
    courseId: Int,
    commentContent: String,
    parentId: Int?
) = ApiFactory.getBaseApi().insertCourseComment(courseId, commentContent, parentId)

/**
 * @Name:DoInsertCourseComment
 * @Deastription：课程模块-发表课程评论
 */

suspend fun CourseViewModel.loadInsertCourseComment(
    courseId: Int,
    commentContent: String,
    parentId:Int?
) {
        insertComment.value = withContext(Dispatchers.IO) {
            return@withContext ApiFactory.baseApi.insertCourseComment(courseId, commentContent,parentId)
        }
        // This runs after insertComment is set, whatever the reply says; an exception from the
        // request skips it.
        LoadUtils.hidden()

}
