package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory

/**
 * No dispatcher switch or loader hiding here, so the request runs in the caller's context.
 */
suspend fun doInsertCourseComment(
    courseId: Int,
    commentContent: String?,
    parentId: Int?
) = ApiFactory.getBaseApi().insertCourseComment(courseId, commentContent, parentId)
