/*
 * Supplies a fixed sample User through a LiveData, with no network call.
 */
package com.peltetro.learningapp.viewmodel.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.User
import com.peltetro.learningapp.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class MineViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each call launches a new coroutine that sets the same sample User again, and returns the
     * same LiveData instance.
     */
    fun getData(): MutableLiveData<User> = doLoadData()

    private var data = MutableLiveData<User>()

    private fun doLoadData(): MutableLiveData<User> {
        viewModelScope.launch(exceptionHandler) {
            // Fixed sample profile; the remaining fields keep their defaults
            data.value = User("测试用户", hospital = "301医院", post = "主治医师", office = "内科")
        }
        return data
    }
}
