/*
 * Queries course status by prepay id on the IO dispatcher, then hides the loading dialog back on
 * the caller's context and reports the outcome to the callback.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询课程状态并回调结果
 */
suspend fun loadCourseStatus(otherPrePayId: String, callBack: BaseViewModel.CallBack<Order>) {
    val resp = withContext(Dispatchers.IO) {
        ApiFactory.baseApi.getCourseStatus(orOtherPrepayId = otherPrePayId)
    }
    LoadUtils.hidden()
    // Code 1 passes the result to doSuccess, and any other code passes the message to doError.
    if (resp.code == 1) {
        callBack.doSuccess(resp.result)
    } else {
        callBack.doError(resp.msg)
    }
}
