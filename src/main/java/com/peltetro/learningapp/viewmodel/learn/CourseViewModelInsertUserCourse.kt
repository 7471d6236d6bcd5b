/*
 * Records a course, with an optional bindId, for the user on the IO dispatcher, hides the loading
 * dialog, then passes the result or message to the callback.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 记录用户课程
 *
 */
suspend fun CourseViewModel.loadInsertUserCourse(courseId: Int, bindId: Int?, callBack: BaseViewModel.CallBack<Any>) {
    val data = withContext(Dispatchers.IO) {
        ApiFactory.baseApi.insertUserCourse(courseId, bindId)

    }
    LoadUtils.hidden()
    // Any code other than 1 reports msg.
    if (data.code == 1) {
        callBack.doSuccess(data.result)
    } else {
        callBack.doError(data.msg)
    }
}
