/*
 * Sends a like for the given comment on the IO dispatcher, then stores the response in fabulous
 * and hides the loading dialog on the caller's context.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Name:DoInsertFabulous
 * @Deastription：课程模块-评论点赞
 */

suspend fun CourseViewModel.loadInsertFabulous(commentId: Int) {
    fabulous.value = withContext(Dispatchers.IO) {
        return@withContext ApiFactory.baseApi.insertFabulous(commentId)
    }
    // Reached only after the request returns without throwing.
    LoadUtils.hidden()
}
