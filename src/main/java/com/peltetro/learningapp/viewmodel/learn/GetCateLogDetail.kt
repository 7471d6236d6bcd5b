package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Name:GetCateLogDetail
 * @Deastription：获取目录详情
 */

suspend fun CourseViewModel.loadCateLogDetail(cateId: Int, callback: BaseViewModel.CallBack<Any>) {
    // Only the request runs on IO; the loader and both callbacks run on the caller's context.
    val response = withContext(Dispatchers.IO) {
        ApiFactory.baseApi.getCateLogDetail(cateId)
    }
    LoadUtils.hidden()
    // Only code 1 is success; other codes pass msg to doError.
    if (response.code == 1)
        callback.doSuccess(response.result)
    else
        callback.doError(response.msg)
}
