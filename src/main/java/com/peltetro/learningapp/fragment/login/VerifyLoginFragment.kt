/*
 * Drives a phone-number and verification-code login screen. Text changes are copied into the phone
 * and verifyCode fields. The request button checks the phone, writes it to the activity-scoped
 * view model's account and, when the request returns 1, locks itself behind a 60-second countdown.
 * doLogin checks account and code, logs in, stores the user and token on App.instance, then loads
 * the student through the fragment-scoped view model before posting a refresh event and navigating
 * home. In this file only getVerifyCode writes account, so doLogin relies on a code having been
 * requested first.
 */
package com.peltetro.learningapp.fragment.login

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.bean.User
import com.peltetro.learningapp.databinding.FragmentPhoneVerityLoginBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.user.UserViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.trello.rxlifecycle4.android.FragmentEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import splitties.resources.color

class VerifyLoginFragment : BaseFragment<FragmentPhoneVerityLoginBinding>(R.layout.fragment_phone_verity_login) {
    /**
     * Scoped to the host activity, so account and verifyCode are shared with anything else using
     * that activity's UserViewModel, unlike userViewModel below.
     */
    private val loginViewModel by activityViewModels<UserViewModel>()
    internal val userViewModel by viewModels<UserViewModel>()
    private var phone: String = ""
    private var verifyCode: String = ""

    override fun initBinding(view: View): FragmentPhoneVerityLoginBinding {
        return FragmentPhoneVerityLoginBinding.bind(view)
    }

    override fun init() {
        // Each edit replaces phone with the field's full text, and the subscription ends when the
        // fragment is destroyed.
        binding.phone.textChanges()
            .debounce(300L, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                phone = it.toString()
            }
        binding.verifyCode.textChanges()
            .debounce(300L, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                verifyCode = it.toString()
            }
        // throttleFirst passes only the first tap in any one-second window, so a double tap sends
        // one code request.
        binding.getVerifyCode.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                getVerifyCode()
            }
    }

    private fun getVerifyCode() {
        // The phone is stored before it is checked, so account holds even an invalid number and
        // doLogin later rejects it again.
        loginViewModel.account.value = phone
        if (!RegexUtils.isMobileSimple(loginViewModel.account.value)) {
            ToastUtils.showShort(R.string.hint_input_correct_phone)
            return
        }
        LoadUtils.show(requireContext())
        loginViewModel.doGetVerifyCode().observe(viewLifecycleOwner, Observer {
            // Only a result of exactly 1 starts the countdown. Null or any other value leaves the
            // button enabled.
            if (it != null && it == 1) {
                binding.getVerifyCode.isEnabled = false
                // Shows the full count, 60, straight away, because the interval's first tick comes
                // one second later.
                binding.getVerifyCode.text =
                    context!!.resources.getString(R.string.text_timer_down, "$TIME_COUNT")
                setTimeDown()
            }
        })
    }

    private fun setTimeDown() {
        // Emits 0 to 59, one per second. The map turns tick n into 60 - (n + 1), giving 59 down to
        // 0.
        Observable.interval(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(TIME_COUNT)
            // remaining seconds of the countdown
            .map {
                TIME_COUNT - (it + 1)
            }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Tick 59 maps to 0. That restores the button with a new background, white text
                // and the "get again" label instead of another countdown value.
                if (it == 0L) {
                    binding.getVerifyCode.apply {
                        isEnabled = true
                        setBackgroundResource(R.drawable.shape_r10_c999999)
                        setTextColor(color(R.color.c_white))
                        text = context.resources.getString(R.string.text_get_verify_code_again)
                    }
                } else {
                    binding.getVerifyCode.text =
                        context!!.resources.getString(R.string.text_timer_down, it.toString())
                }
            })
    }

    /**
     * Checks in this order: account empty, account format, then code empty. Each failure shows its
     * own toast and stops before the login request.
     */
    fun doLogin() {
        loginViewModel.account.value.apply {
            if (this == null || this.isEmpty()) {
                ToastUtils.showShort(R.string.hint_input_phone)
                return
            }
            if (!RegexUtils.isMobileSimple(this)) {
                ToastUtils.showShort(R.string.hint_input_correct_phone)
                return
            }
        }
        // verifyCode is copied into the view model here, not on each edit, so the last debounced
        // text is what gets sent.
        loginViewModel.verifyCode.value = verifyCode
        loginViewModel.verifyCode.value.apply {
            if (this == null || this.isEmpty()) {
                ToastUtils.showShort(R.string.hint_input_verify_code)
                return
            }
        }
        LoadUtils.show(requireContext())
        loginViewModel.login().observe(this, Observer {
            if (it != null) {
                App.instance.apply {
                    // A missing user or token is stored as an empty User or empty string, so
                    // App.instance never holds null for these.
                    user = it.user ?: User()
                    userToken = it.token ?: ""
                }

                userViewModel.getStudentInfo(it.user?.userId.toString(), object : BaseViewModel.CallBack<Student> {
                    override fun doError(errorMsg: String) {
                        ToastUtils.showShort("登录失败")
                    }

                    override fun doSuccess(data: Student?) {
                        // Only a successful student fetch leads to the refresh broadcast, the home
                        // navigation and the closing of this activity. An error only shows a
                        // toast.
                        App.instance.student = data ?: Student()
                        BusUtils.post("refreshUserInfo")
                        ARouter.getInstance().build("/app/activity/home").navigation()
                        requireActivity().finish()
                    }
                })

            }
        })
    }

    companion object {
        private const val TIME_COUNT = 60L
    }
}
