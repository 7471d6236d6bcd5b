/*
 * Fetches and submits card and practice data from the backend for the screens that use this view
 * model. Each request runs in viewModelScope under exceptionHandler, makes the API call on
 * Dispatchers.IO, and hands the result back on the main thread. It then calls LoadUtils.hidden().
 * Practice submission and the card list reuse one LiveData field each, while adding a card and
 * looking up card info create a fresh LiveData per call. The course bind list reports through a
 * CallBack instead.
 */
package com.peltetro.learningapp.viewmodel.card

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.bean.card.CardInfo
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardViewModel(application: Application) : BaseViewModel(application) {

    //练习提交
    private var obtainScale = MutableLiveData<Response<Any>>()

    fun getUserScale(courseId: Int, usScScore: Int, usScTime: Int, usScInfo: String?): MutableLiveData<Response<Any>> {
        viewModelScope.launch(exceptionHandler) {
            // The value is set on the main thread after withContext returns, so setValue is used
            // rather than postValue.
            obtainScale.value = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.obtainScale(courseId, usScTime, usScScore, usScInfo)
            }
            // This line is skipped when the API call throws, so hiding the loader then depends on
            // exceptionHandler.
            LoadUtils.hidden()
        }
        // Every call returns the same obtainScale instance, so observers added on earlier calls
        // also receive later submissions.
        return obtainScale
    }

    //免费卡使用列表

    private var cardList = MutableLiveData<ResponseList<BindCard>>()

    fun getCardList(pageNo: Int, status: Int): MutableLiveData<ResponseList<BindCard>> {

        return doGetCardList(pageNo, status)

    }

    private fun doGetCardList(pageNo: Int, status: Int): MutableLiveData<ResponseList<BindCard>> {

        viewModelScope.launch(exceptionHandler) {

            cardList.value = withContext(Dispatchers.IO) {
                // The status is passed by name as biStatus, and the page number is passed by
                // position.
                ApiFactory.baseApi.getCardList(pageNo, biStatus = status)
            }
            LoadUtils.hidden()
        }
        return cardList
    }

    //绑定列表

    fun getCourseBindCardList(
        pageNo: Int,
        courseId: Int,
        callBack: CallBack<ArrayList<BindCard>>
    ) {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getBindCardList(pageNo, courseId = courseId)
            }
            LoadUtils.hidden()
            // A code of 1 counts as success, and any other code sends the server's msg to doError.
            if (response.code == 1) {
                callBack.doSuccess(response.result)
            } else {
                callBack.doError(response.msg)
            }
        }
    }

    //添加免费卡

    fun addCard(infoCode: String, infoPwd: String): MutableLiveData<Response<Any>> {
        return doAddCard(infoCode, infoPwd)
    }


    private fun doAddCard(infoCode: String, infoPwd: String): MutableLiveData<Response<Any>> {
        // 每次一个新的 LiveData：共用一个时，前几次点击加的观察者也会收到这次的结果
        val addCardLiveData = MutableLiveData<Response<Any>>()
        viewModelScope.launch(exceptionHandler) {
            addCardLiveData.value = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.addCard(infoCode, infoPwd)
            }
            LoadUtils.hidden()
        }
        return addCardLiveData
    }

    //获取卡任务详情

    fun findCardInfo(infoCode: String, infoPwd: String): MutableLiveData<List<CardInfo>> {
        // 每次查询一个新的 LiveData，理由同 doAddCard
        val card = MutableLiveData<List<CardInfo>>()
        viewModelScope.launch(exceptionHandler) {
            card.value = withContext(Dispatchers.IO) {
                // Only the result list is kept, so the response's code and msg never reach the
                // observer.
                ApiFactory.baseApi.findCardInfo(infoCode, infoPwd).result
            }
            LoadUtils.hidden()
        }
        return card
    }
}
