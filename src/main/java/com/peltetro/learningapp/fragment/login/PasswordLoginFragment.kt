/*
 * Lets a user log in with an account and a password. Text typed into the two fields is copied into
 * an activity-scoped UserViewModel. doLogin reads those values back, calls login, and stores a
 * usable user and token on the App instance. It then loads the student profile through a separate
 * fragment-scoped UserViewModel. Once that succeeds, it broadcasts a refresh, opens the home route
 * and finishes the hosting activity. doLogin depends on the subscriptions made in init having
 * already copied the field text.
 */
package com.peltetro.learningapp.fragment.login

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.widget.textChanges
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.databinding.FragmentPasswordLoginBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.user.UserViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.trello.rxlifecycle4.android.FragmentEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PasswordLoginFragment :
    BaseFragment<FragmentPasswordLoginBinding>(R.layout.fragment_password_login) {

    /**
     * Activity-scoped, so account, password and verifyCode are shared with the other fragments in
     * the same activity.
     */
    private val loginViewModel by activityViewModels<UserViewModel>()

    /**
     * Fragment-scoped instance, used only for the student-info request after login.
     */
    private val userViewModel by viewModels<UserViewModel>()
    override fun initBinding(view: View): FragmentPasswordLoginBinding {
        return FragmentPasswordLoginBinding.bind(view)
    }

    override fun init() {
        // Each field's text is debounced, then posted to the shared LiveData. The subscription
        // ends when the fragment reaches DESTROY.
        binding.userName.textChanges()
            .debounce(300L, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loginViewModel.account.postValue(it.toString())
            }
        binding.password.textChanges()
            .debounce(300L, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loginViewModel.password.postValue(it.toString())
            }
    }

    fun doLogin() {
        // A null or empty account stops here with a toast, and no request is made.
        if (loginViewModel.account.value.isNullOrEmpty()) {
            ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_phone))
            return
        }
        if (loginViewModel.password.value.isNullOrEmpty()) {
            ToastUtils.showShort(context!!.resources.getString(R.string.hint_input_password))
            return
        }

        // 验证码登录页留下的验证码不随密码登录发出
        loginViewModel.verifyCode.value = ""
        LoadUtils.show(requireContext())
        // The fragment is the lifecycle owner. A null response, a missing user, a missing token or
        // a blank token each end the callback without a message.
        loginViewModel.login().observe(this, {
            val user = it?.user ?: return@observe
            val userToken = it.token ?: return@observe
            if (userToken.isBlank()) {
                return@observe
            }
            // The non-null assertion relies on the password check above having seen a value.
            user.userPassword = loginViewModel.password.value!!
            App.instance.user = user
            App.instance.userToken = userToken

            // The user id is sent as a string. Navigation happens only on success.
            userViewModel.getStudentInfo(user.userId.toString(), object : BaseViewModel.CallBack<Student> {
                override fun doError(errorMsg: String) {
                    ToastUtils.showShort("登录失败")
                }

                override fun doSuccess(data: Student?) {
                    // A null result is replaced by a default Student, so the field is always set.
                    App.instance.student = data ?: Student()
                    BusUtils.post("refreshUserInfo")
                    ARouter.getInstance()
                        .build("/app/activity/home")
                        .navigation()
                    // Finishing after navigation removes this login activity from the back stack.
                    requireActivity().finish()
                }

            })


        })
    }
}
