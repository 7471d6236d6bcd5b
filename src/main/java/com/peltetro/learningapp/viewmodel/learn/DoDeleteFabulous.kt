/*
 * Calls the deleteFabulous API for one comment on the IO dispatcher and stores the reply in
 * deleteFabulous.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 取消课程评论点赞
 *
 * @param commentId 评论id
 */
suspend fun CourseViewModel.loadDeleteFabulous(commentId: Int) {
    // The value is assigned only after the IO call returns, back on the caller's context.
    deleteFabulous.value =  withContext(Dispatchers.IO){
        ApiFactory.getBaseApi().deleteFabulous(commentId)
    }
    LoadUtils.hidden()
}
