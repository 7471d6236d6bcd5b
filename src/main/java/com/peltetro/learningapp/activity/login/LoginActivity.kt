/*
 * Hosts the login screen. On start it shows the service protocol dialog unless agreement is
 * already stored in MMKV, and it goes straight to the home route when a user is loaded and the
 * token is not blank. The container holds either PasswordLoginFragment or VerifyLoginFragment,
 * which two buttons swap. When the login button is pressed, the activity finds the current
 * fragment again by its tag and calls its doLogin, but only after the protocol checkbox is ticked.
 * The protocol line under the form is built with SpanUtils and CustomerClickSpan, and each link
 * opens the browser route.
 */
package com.peltetro.learningapp.activity.login

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.dialog.ServiceProtocolDialog
import com.peltetro.learningapp.config.CustomerClickSpan
import com.peltetro.learningapp.databinding.ActivityLoginBinding
import com.peltetro.learningapp.fragment.login.PasswordLoginFragment
import com.peltetro.learningapp.fragment.login.VerifyLoginFragment
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit
import splitties.resources.color

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    override fun getContentView(): View {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        // decodeBool gives false when the key has never been written, so a first launch shows the
        // dialog.
        val showProtocol = MMKV.defaultMMKV().decodeBool("TAG_SHOW_SERVICE_PROTOCOL")
        if (!showProtocol) {
            ServiceProtocolDialog.showDialog(supportFragmentManager)
        }

        if (App.instance.user != null) {
            // A known user is treated as having accepted the protocol already, so the checkbox
            // starts ticked even when no token leads on to home.
            binding.protocolSelect.isChecked = true
            if (App.instance.token().isNotBlank()) {
                ARouter.getInstance().build("/app/activity/home").navigation()
                // finish takes the login screen off the back stack, so pressing back from home
                // does not come back here.
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.back.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onBackPressed()
        }
        binding.loginWechat.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            ToastUtils.showShort("Wechat login click")
        }
        binding.login.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (!binding.protocolSelect.isChecked) {
                ToastUtils.showShort(R.string.tip_select_protocol)
                return@subscribe
            }
            (FragmentUtils.findFragment(supportFragmentManager, TAG_VERIFY_FRAGMENT) as VerifyLoginFragment?)?.doLogin()
                ?: (FragmentUtils.findFragment(supportFragmentManager, TAG_PASSWORD_LOGIN) as PasswordLoginFragment).doLogin()
        }
        // 密码登录与验证码登录切换
        binding.loginPwd.setOnClickListener {
            FragmentUtils.replace(supportFragmentManager, PasswordLoginFragment(), R.id.container, TAG_PASSWORD_LOGIN)
        }
        binding.loginVerify.setOnClickListener {
            FragmentUtils.replace(supportFragmentManager, VerifyLoginFragment(), R.id.container, TAG_VERIFY_FRAGMENT)
        }

        // The text runs in this order: prefix, user protocol link, joining string, privacy
        // protocol link. Each setClickSpan applies to the segment appended just before it, so the
        // append order decides which words are clickable.
        SpanUtils.with(binding.loginProtocol).append(resources.getString(R.string.text_login_protocol_prefix))
            .append(resources.getString(R.string.text_login_protocol_user_protocol))
            .setClickSpan(
                CustomerClickSpan(
                    color(R.color.c_958121),
                    false,
                    View.OnClickListener {
                        ARouter.getInstance().build("/app/activity/browser").withString("title", "服务协议")
                            .withString("url", "https://app.learning-portal.example/fwxy.html").navigation()
                    }
                )
            )
            .append(resources.getString(R.string.text_and))
            .append(resources.getString(R.string.text_login_protocol_privacy_protocol))
            .setClickSpan(
                CustomerClickSpan(
                    color(R.color.c_958121),
                    false,
                    View.OnClickListener {
                        ARouter.getInstance().build("/app/activity/browser").withString("title", "隐私协议")
                            .withString("url", "https://app.learning-portal.example/yszc.html").navigation()
                    }
                )
            )
            .create()

        // Password login is the starting mode, placed under the same tag that the login button's
        // lookup falls back to.
        FragmentUtils.replace(supportFragmentManager, PasswordLoginFragment(), R.id.container, TAG_PASSWORD_LOGIN)
    }

    companion object {
        /**
         * These tags link each fragment placed in R.id.container to the lookups in the login click
         * handler, so renaming one means changing both the replace calls and the findFragment
         * calls.
         */
        const val TAG_PASSWORD_LOGIN = "passwordLoginFragment"
        const val TAG_VERIFY_FRAGMENT = "VerifyLoginFragment"
    }
}
