/*
 * Sends the old and new password to the server off the main thread and reports success through a
 * LiveData handed back to the caller. Every call returns the same LiveData, so an observer sees
 * the latest result.
 */
package com.peltetro.learningapp.viewmodel.setting

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UpdatePasswordViewModel(application: Application) : BaseViewModel(application){
    var oldPassword=MutableLiveData<String>()
    var newPassword=MutableLiveData<String>()
    var confirmPassword=MutableLiveData<String>()

    /**
     * Stays empty until a response arrives; if the request throws, exceptionHandler takes it and
     * no value is set.
     */
    private var updatePassWordState=MutableLiveData<Boolean>()
    fun updatePassword(oldPassword:String,newPassword:String): MutableLiveData<Boolean>{
        viewModelScope.launch (exceptionHandler){
            // The call runs on the IO dispatcher, then execution returns to the main thread of
            // viewModelScope, where setValue is allowed.
            val response = withContext(Dispatchers.IO) {ApiFactory.baseApi.updateByPrimaryKey(oldPassword,newPassword) }
            // a response code of 1 means the password was changed
            updatePassWordState.setValue(response.code == 1)

        }
        // Returned at once, before the request finishes.
        return updatePassWordState
    }

}
