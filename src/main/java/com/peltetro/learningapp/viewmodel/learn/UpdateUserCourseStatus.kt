/*
 * Posts a user course's new status on the IO dispatcher, then hides the loading indicator.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新用户课程/考试状态
 */
suspend fun loadUpdateUserCourseStatus(userCourseId: Int, userCourseStatus: Int) {
    withContext(Dispatchers.IO) {
        ApiFactory.baseApi.updateUserCourseStatus(
            userCourseStatus,
            userCourseId
        )
    }
    // Runs back on the caller's dispatcher, once the request has returned.
    LoadUtils.hidden()
}
