/*
 * Fetches home banner image paths from the base API on the IO dispatcher and publishes them,
 * prefixed with the app's base URL, through one shared LiveData. Each read of homeBanner starts a
 * new request and returns that same LiveData object.
 */
package com.peltetro.learningapp.viewmodel.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.App
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(application: Application) : BaseViewModel(application) {
    val homeBanner: MutableLiveData<ArrayList<String>>
        get() = doGetBanner()

    private var data = MutableLiveData<ArrayList<String>>()

    private fun doGetBanner(): MutableLiveData<ArrayList<String>> {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.getBaseApi().getHomeBanner()
            }
            // The message is shown whatever the response code is.
            ToastUtils.showShort(response.msg)
            // Only code 1 replaces the list; any other code keeps the previous list.
            if(response.code == 1) {
                val list = ArrayList<String>()
                response.result?.forEach {
                    // A null roPic throws here, so the coroutine ends in exceptionHandler and
                    // LoadUtils.hidden() is not reached.
                    list.add( App.instance.baseUrl + it.roPic!!)
                }
                data.value = list
            }
            LoadUtils.hidden()
        }
        return data
    }
}
