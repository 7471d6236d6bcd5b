/*
 * Fetches orders from the network API on the IO dispatcher, then handles each response back in
 * viewModelScope. List and refund requests report through a CallBack, while order detail is
 * published into orderData for observers. Each request hides the LoadUtils dialog once its
 * response arrives, and exceptions thrown in these coroutines go to the inherited
 * exceptionHandler.
 */
package com.peltetro.learningapp.viewmodel.order

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderViewModel(application: Application) : BaseViewModel(application) {
    var orderData = MutableLiveData<Order>()

    fun getOrderList(
        status: Int? = null,
        pageIndex: Int,
        call: CallBack<BasicList<Order>>,
    ) {
        viewModelScope.launch(exceptionHandler) {
            val list = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getOrderList(status, pageIndex)
            }
            LoadUtils.hidden()
            // Only code 1 counts as success; any other code passes msg to doError.
            if (list.code == 1) {
                call.doSuccess(list.result!!)
            } else {
                call.doError(list.msg)
            }
        }
    }

    fun getOrderDetail(orderId: Int) {
        doGetOrderDetail(orderId)
    }

    private fun doGetOrderDetail(orderId: Int) {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getOrderDetail(orderId)
            }
            // viewModelScope resumes on the main dispatcher, so value can be set directly; a null
            // result is published as is.
            orderData.value = response.result
            LoadUtils.hidden()
        }
    }


    fun refundOrder(
        orderTradeNo: String,
        call: CallBack<Any>,
    ) {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.refundOrder(orderTradeNo)
            }
            // The server message is toasted on every outcome, but only code 1 invokes the
            // callback.
            LoadUtils.hidden()
            ToastUtils.showShort(response.msg)
            if (response.code == 1) {
                call.doSuccess(response.result)
            }
        }
    }

}
