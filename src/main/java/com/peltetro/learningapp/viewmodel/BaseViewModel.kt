/*
 * Base class for the app's AndroidViewModels, supplying a shared coroutine exception handler and a
 * generic success/error callback interface. Subclasses pass exceptionHandler to launch. A failure
 * inside that coroutine then prints its stack trace, shows a short toast chosen by exception type,
 * logs the message and hides the loading indicator, instead of crashing.
 */
package com.peltetro.learningapp.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.widget.dialog.LoadUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException
import java.net.ConnectException
import java.net.UnknownHostException

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    //自定义异常捕获
    val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            when (exception) {
                is ConnectException -> {
                    ToastUtils.showShort("网络连接异常，请检查网络")
                    LogUtils.e("网络连接异常,--->${exception.message}")
                }
                is UnknownHostException -> {
                    ToastUtils.showShort("服务器访问异常，请检查网络")
                    LogUtils.e("服务器访问异常,--->${exception.message}")
                }
                is HttpException -> {
                    ToastUtils.showShort("服务器访问异常")
                    LogUtils.e("服务器访问异常,--->${exception.message}")
                }
                else -> {
                    ToastUtils.showShort("服务器访问异常，请检查网络")
                    LogUtils.e("服务器访问异常,--->${exception.message}")
                }
            }
            // This runs after every branch, so a loading dialog shown before the request also
            // closes on failure.
            LoadUtils.hidden()
        }
    }

    /**
     * T is contravariant, so a CallBack<Any> can be passed where a CallBack of a narrower type is
     * expected.
     */
    interface CallBack<in T> {
        fun doSuccess(data: T?)
        fun doError(errorMsg: String)
    }
}
