/*
 * Loads notices one page at a time and marks a single notice as read. Each request runs on the IO
 * dispatcher inside viewModelScope, with the base class's exceptionHandler. A page is handed back
 * through a fresh LiveData, while the read-status result goes through a CallBack. A response code
 * of 1 counts as success.
 */
package com.peltetro.learningapp.viewmodel.message

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.bean.message.MessageState
import com.peltetro.learningapp.config.AppConstant
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 消息通知
 */
class MessageViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 分页获取消息通知（全部状态）
     * @param pageIndex 页码
     * @param pageSize 每页条数（不传默认 15条)
     */
    fun getMessageList(pageIndex: Int, pageSize: Int = AppConstant.PAGE_SIZE): MutableLiveData<BasicList<MessageState>> {
        // 每次调用返回新的 LiveData：列表页每次加载都会新加观察者，共用一个会把上一页重新推送给它
        val data = MutableLiveData<BasicList<MessageState>>()
        // The coroutine belongs to viewModelScope, so once the ViewModel is cleared a late reply
        // sets nothing. Thrown failures go to the base class's exceptionHandler rather than to the
        // branches below.
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getUserByNoticeUsersList(pageIndex, pageSize = pageSize)
            }
            val result = response.result
            // A code-1 reply with a null result takes the failure branch, so the observer gets
            // nothing and the toast shows response.msg.
            if (response.code == 1 && result != null) {
                data.value = result
            } else {
                // 观察者不会收到数据，这里关闭加载框
                ToastUtils.showShort(response.msg)
                LoadUtils.hidden()
            }
        }
        return data
    }

    /**
     * 设置消息为已读
     */
    fun updateReadStatus(noUId: Int, noticeId: Int, callBack: CallBack<Any>) {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.setMsgReadStatus(noUId, noticeId)
            }
            if (response.code == 1) {
                // The result is passed on as it arrived and may be null.
                callBack.doSuccess(response.result)
            } else {
                callBack.doError(response.msg)
            }
        }
    }
}
