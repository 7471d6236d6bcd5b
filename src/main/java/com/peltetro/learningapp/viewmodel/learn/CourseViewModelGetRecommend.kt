/*
 * Fetches one page of a module's courses on the IO dispatcher, hides the loading dialog, then
 * hands the list or the server message to the callback.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.bean.Recommend
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询条件查询课程信息
 */
suspend fun CourseViewModel.loadRecommend(modularId: Int, pageIndex: Int, call: BaseViewModel.CallBack<ArrayList<Recommend>>) {
    val data = withContext(Dispatchers.IO) {
        ApiFactory.baseApi.selectCondition(modularId, pageIndex)
    }
    LoadUtils.hidden()
    // Only code 1 counts as success; a missing result passes a null list.
    if (data.code == 1) {
        call.doSuccess(data.result?.list)

    } else {
        call.doError(data.msg)
    }

}
