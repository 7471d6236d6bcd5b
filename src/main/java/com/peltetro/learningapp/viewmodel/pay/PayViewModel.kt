/*
 * Requests a pre-order from the backend off the main thread, then hides the loading dialog and
 * reports the response to the caller's callback as success or error.
 */
package com.peltetro.learningapp.viewmodel.pay

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.pay.PreOrder
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayViewModel(application: Application) : BaseViewModel(application) {

    fun createPreOrder(
        cardInfoId: String? = null, courseId: Int? = null,
        type: Int, amount: BigDecimal, payType: Int,
        callBack: CallBack<PreOrder>
    ) {
        // Runs in viewModelScope, so clearing the ViewModel cancels it; if orderPay throws,
        // exceptionHandler receives it and neither callback nor LoadUtils.hidden runs.
        viewModelScope.launch(exceptionHandler) {
            val result = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.orderPay(
                    courseId, cardInfoId,
                    type, amount,
                    payType
                )
            }
            // Runs for every returned response before the code check, so the dialog closes whether
            // the code is 1 or not.
            LoadUtils.hidden()
            // Response code 1 means success
            if (result.code == 1) {
                callBack.doSuccess(result.result)
            } else {
                callBack.doError(result.msg)
            }
        }
    }
}
