/*
 * Loads one page of the user's scores for a year and publishes it through a LiveData held by the
 * view model. The caller gets that LiveData at once and observes it; the request runs on the IO
 * dispatcher, and on code 1 the page is set back in viewModelScope, otherwise the server's message
 * is toasted. After either branch the loading indicator is hidden.
 */
package com.peltetro.learningapp.viewmodel.learn

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.bean.UserScore
import com.peltetro.learningapp.config.AppConstant
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户成绩相关数据
 */
class UserScoreViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Every call returns this same instance, so each new page replaces the previous value for all
     * observers.
     */
    private var scoreList = MutableLiveData<BasicList<UserScore>>()

    /**
     * 获取用户历年成绩
     * @param pageIndex 页码
     * @param year 筛选年度（默认为当年）
     * @param pageSize 每页条数（不传默认 15条)
     */
    fun getUserScoreForYear(
        pageIndex: Int,
        year: Int = Calendar.getInstance().get(Calendar.YEAR),
        pageSize: Int = AppConstant.PAGE_SIZE
    ): MutableLiveData<BasicList<UserScore>> {
        return doGetUserScoreForYear(pageIndex, year, pageSize)
    }

    /**
     * 获取用户历年成绩
     * @param pageIndex 页码
     * @param year 筛选年度（默认为当年）
     * @param pageSize 每页条数（不传默认 15条)
     */
    private fun doGetUserScoreForYear(
        pageIndex: Int,
        year: Int,
        pageSize: Int
    ): MutableLiveData<BasicList<UserScore>> {
        viewModelScope.launch(exceptionHandler) {
            val result = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getUserScore(pageIndex, year, pageSize)
            }
            if (result.code == 1) {
                //通知页面可以更新了
                scoreList.value = result.result
            } else {
                ToastUtils.showShort(result.msg)
            }
            LoadUtils.hidden()
        }
        // Returned before the request finishes; the page arrives later as its value.
        return scoreList
    }

}
