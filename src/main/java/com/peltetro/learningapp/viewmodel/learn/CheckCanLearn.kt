package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 课程学习前检查是否可学习
 * @param courseId 课程id
 * @param callback 回调接口
 */
suspend fun loadCanLearn(courseId: Int, callback: BaseViewModel.CallBack<Any>) {
    // The request runs on the IO dispatcher. The loader is hidden only after it returns, and a
    // thrown exception skips both the hide and the callback.
    val resp: Response<Int> = withContext(Dispatchers.IO) {
        ApiFactory.getBaseApi().checkCanLearn(courseId)
    }
    LoadUtils.hidden()
    // Only code 1 means the course can be learned; other codes pass msg to doError.
    if (resp.code == 1) callback.doSuccess(null) else callback.doError(resp.msg)
}
