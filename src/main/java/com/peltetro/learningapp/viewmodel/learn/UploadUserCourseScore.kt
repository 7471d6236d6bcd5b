/*
 * Uploads a user course's score on the IO dispatcher, then hides the loading indicator and toasts
 * the server's reply.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传用户考试分数
 * @param userCourseId 用户课程/考试 id
 * @param userCourseScore 用户课程分数
 */
suspend fun loadUploadUserCourseScore(userCourseId: Int, userCourseScore: Float) {
    withContext(Dispatchers.IO) {
        val resp = ApiFactory.baseApi.uploadUserCourseScore(
            userCourseId,
            userCourseScore
        )
        LoadUtils.hidden()
        // The message is shown for any result code, success or failure.
        ToastUtils.showShort(resp.msg)
    }
}
