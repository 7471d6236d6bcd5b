/*
 * Loads one page of card tickets for a course and module from the network and exposes it as
 * LiveData. The public getter hands off to a private method that fetches on the IO dispatcher
 * inside viewModelScope and writes the response into one shared LiveData, which every call
 * returns.
 */
package com.peltetro.learningapp.viewmodel.learn

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.card.Card
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 课卡类
 */
class BuyLearnCardViewModel(application: Application) : BaseViewModel(
    application
) {

    /**
     * Reused across calls, so each new page replaces the previous value for every observer.
     */
    private var cardList = MutableLiveData<ResponseList<Card>>()


    fun getCardTicketList(pageIndex: Int, courseId: Int? = null, modularId: Int? = null) =
        doGetCardTicketList(pageIndex, courseId, modularId)

    private fun doGetCardTicketList(
        pageIndex: Int,
        courseId: Int? = null,
        modularId: Int? = null
    ): MutableLiveData<ResponseList<Card>> {
        viewModelScope.launch(
            context = exceptionHandler
        ) {
            // Assigned after withContext returns, back on the launching context.
            cardList.value = withContext(Dispatchers.IO) {
                // -1 stands for "no module", which is sent as null
                val id: Int? = if (modularId != null && modularId == -1) null else modularId
                ApiFactory.baseApi.getCardTicketList(
                    pageIndex,
                    id,
                    courseId
                )
            }
        }
        // Returned at once, before the request finishes; observers get the page later.
        return cardList
    }
}
