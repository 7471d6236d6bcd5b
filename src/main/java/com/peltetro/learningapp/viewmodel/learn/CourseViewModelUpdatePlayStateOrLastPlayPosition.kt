/*
 * Sends a course item's learning state, answer and last play position on the IO dispatcher, hides
 * the loading dialog, then returns the updated UserRecord or the server message through the
 * callback.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新视频或小节题学习状态
 *
 */
suspend fun CourseViewModel.loadUpdatePlayState(
    usCoInfoId: Int,
    usCoId: Int,
    answer: String?,
    learnState: Int?,
    videoOver: Int?,
    testOver: Int?,
    videoPlayState: Int?,
    playPosition: String?,
    call: BaseViewModel.CallBack<UserRecord>
) {
    val data = withContext(Dispatchers.IO) {
        // Integer division drops the remainder, so "12345" becomes 12; text that is not an integer
        // throws NumberFormatException inside this block.
        val seconds: Int? = playPosition?.toInt()?.let { it / 1000 }  //毫秒转秒，无小数
        // A null playPosition leaves the field out.
        ApiFactory.baseApi.updatePlayStateOrLastPlayPosition(
            usCoInfoId, usCoId, learnState, answer,
            videoOver, testOver, videoPlayState, seconds?.toString()
        )

    }
    // The dialog closes before either branch, so it is hidden on success and on a server error
    // alike.
    LoadUtils.hidden()
    // Only code 1 counts as success; result is passed on even when null.
    if (data.code == 1) {
        call.doSuccess(data.result)
    } else {
        call.doError(data.msg)
    }
}
