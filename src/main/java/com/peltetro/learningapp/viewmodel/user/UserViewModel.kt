/*
 * Keeps the login form's account, verification code and password in LiveData and runs the related
 * network requests on the IO dispatcher within viewModelScope, handling results back on the
 * launching context. The UI fills the form fields first, then calls doGetVerifyCode or login and
 * observes the returned LiveData; getStudentInfo reports through a callback instead.
 */
package com.peltetro.learningapp.viewmodel.user

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.bean.UserInfo
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel(application: Application) : BaseViewModel(application) {

    /**
     * One instance is returned by every doGetVerifyCode call, so observers added by earlier calls
     * also see later result codes.
     */
    private var verifiedResponseCode = MutableLiveData<Int>()
    var account = MutableLiveData<String>()
    var verifyCode = MutableLiveData<String>()
    var password = MutableLiveData<String>()

    /**
     * 根据学生id获取学生信息
     * @param userId
     * @param call
     */
    fun getStudentInfo(
        userId: String,
        call: BaseViewModel.CallBack<Student>) {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getStudentDetail(usersId = userId)
            }
            // Only code 1 counts as success; any other code passes the server message to doError.
            if (response.code == 1) {
                call.doSuccess(response.result)
            } else {
                call.doError(response.msg)
            }
            // Skipped when the request throws, since the coroutine then stops before reaching this
            // line.
            LoadUtils.hidden()
        }
    }

    /**
     * 发送验证码，返回结果码
     */
    fun doGetVerifyCode(): MutableLiveData<Int> {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                // With no account entered, no request is sent, the toast gets a null message and
                // the code becomes -1.
                val account = account.value ?: return@withContext null
                return@withContext ApiFactory.baseApi.getVerifyCode(account)
            }
            ToastUtils.showShort(response?.msg)
            verifiedResponseCode.value = response?.code ?: -1
            LoadUtils.hidden()
        }
        return verifiedResponseCode
    }

    /**
     * 登陆账号
     */
    fun login(): MutableLiveData<UserInfo> {
        // 每次登录一个新的 LiveData：共用一个时，上次（失败的）登录加的观察者也会收到这次的结果，首页会打开两次
        val userData = MutableLiveData<UserInfo>()
        viewModelScope.launch(exceptionHandler) {
            val user = withContext(Dispatchers.IO) {
                // Empty form fields are sent as empty strings rather than stopping the request.
                return@withContext ApiFactory.baseApi.login(
                    verifyCode.value ?: "",
                    password.value ?: "",
                    account.value ?: ""
                )
            }
            // On failure userData is never set, so its observers receive nothing.
            if(user.code != 1){
                ToastUtils.showShort(user.msg)
            }else{
                userData.value = user.result
            }
            LoadUtils.hidden()
        }
        return userData
    }
}
