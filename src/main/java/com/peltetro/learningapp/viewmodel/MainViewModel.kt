/*
 * Holds the main screen's selected learning tab, starting at 0, and loads the module list into
 * LiveData. getModularList starts an asynchronous request and returns the same LiveData
 * immediately, so callers must observe it to get the result.
 */
package com.peltetro.learningapp.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.bean.module.Modular
import com.peltetro.learningapp.config.net.ApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel(application: Application) : BaseViewModel(application) {
    var learnTabIndex = MutableLiveData<Int>().apply { value = 0 }
    var modularList = MutableLiveData<ArrayList<Modular>>()

    fun getModularList(moduleId: Int? = null): MutableLiveData<ArrayList<Modular>> {
        viewModelScope.launch(exceptionHandler) {
            // The request runs on the IO dispatcher, and the code then resumes on viewModelScope's
            // main dispatcher, where setting value is allowed.
            val resp = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getModuleList(moduleId)
            }
            if (resp.code == 1) {
                // Keeps only modules whose moId is greater than 0. A null result sets the LiveData
                // to null, and a null moId throws, which exceptionHandler then reports.
                modularList.value =
                    resp.result?.filterTo(ArrayList()) { it.moId!! > 0 }
            } else {
                ToastUtils.showShort("获取模块数据失败")
            }
        }
        return modularList
    }
}
