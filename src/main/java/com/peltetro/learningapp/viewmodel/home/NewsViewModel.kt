/*
 * Loads paged news lists and single news items from the base API on the IO dispatcher, then calls
 * LoadUtils.hidden() back on the scope's main thread. List pages go both into the public data
 * LiveData and to the caller's CallBack. Detail responses are stored whole in newsDetail. Each
 * call starts its own coroutine and returns the shared LiveData, so overlapping calls overwrite
 * one another in arrival order.
 */
package com.peltetro.learningapp.viewmodel.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.News
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsViewModel(application: Application) : BaseViewModel(application) {
    fun newsList(pageIndex: Int, callBack: CallBack<BasicList<News>>) = doNewsList(pageIndex, callBack)

    fun getNewDetail(key: Int) = doGetNewDetail(key)

    var data = MutableLiveData<BasicList<News>>()
    private var newsDetail = MutableLiveData<Response<News>>()
    private fun doNewsList(pageIndex: Int, callBack: CallBack<BasicList<News>>): MutableLiveData<BasicList<News>> {
        viewModelScope.launch(exceptionHandler) {
            val list = withContext(Dispatchers.IO) {
                ApiFactory.getBaseApi().getNewsList(pageIndex)
            }
            LoadUtils.hidden()
            // On code 1, the page's BasicList is stored and passed to doSuccess. Otherwise only
            // doError receives the server message, and data keeps its old page.
            if (list.code == 1) {
                data.value = list.result
                callBack.doSuccess(data.value!!)
            } else {
                callBack.doError(list.msg)
            }
        }
        return data
    }

    private fun doGetNewDetail(key: Int): MutableLiveData<Response<News>> {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.getBaseApi().getNewDetail(key)
            }
            LoadUtils.hidden()
            // The whole Response is stored without checking its code, so observers must check code
            // and msg themselves.
            newsDetail.value = response
        }
        return newsDetail
    }
}
