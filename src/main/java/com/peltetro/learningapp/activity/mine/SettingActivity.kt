/*
 * Builds the settings screen, which offers an upgrade check, two protocol pages, cache clearing,
 * and login or logout depending on whether a token is stored. BaseActivity drives the lifecycle:
 * getContentView inflates the binding, initTitle adds the navigation bar, initView fills the
 * static rows and the logout label, and initData wires the cache row and the throttled logout
 * button. SettingViewModel supplies cache size, cache clearing and logout results as observable
 * data tied to this activity's lifecycle. A successful logout blanks the stored user, token and
 * student, opens LoginActivity, posts "refreshUserInfo" and closes this screen.
 */
package com.peltetro.learningapp.activity.mine

import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.login.LoginActivity
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.databinding.ActivitySettingBinding
import com.peltetro.learningapp.viewmodel.setting.SettingViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.tencent.bugly.beta.Beta
import java.util.concurrent.TimeUnit

@Route(path = "/app/activity/mine/setting")
class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    /**
     * Activity-scoped view model, created lazily on first access, so every observer below shares
     * one instance.
     */
    private val settingVM by viewModels<SettingViewModel>()

    override fun getContentView(): View {
        // The inherited binding must be assigned here, because the other hooks read binding rows
        // that exist only after inflation.
        binding = ActivitySettingBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(resources.getString(R.string.text_mine_setting))
            .create()
    }

    override fun initView() {
        super.initView()
        UIHelper.apply {
            binding.checkVersion.root.setImageAndText(
                text = resources.getString(R.string.text_check_app_version, AppUtils.getAppVersionName())
            ) {
                // Delegates the check to Bugly's Beta upgrade module.
                Beta.checkUpgrade(true, false)
            }
            binding.userProtocol.root.setImageAndText(
                text = resources.getString(R.string.text_user_protocol)
            ) {
                // Both protocol rows open the same routed browser screen, passing the page address
                // and the matching title string as extras.
                ARouter.getInstance().build("/app/activity/browser")
                    .withString(
                        "url",
                        "https://app.learningapp.example/fwxy.html"
                    )
                    .withString("title", resources.getString(R.string.text_user_protocol)).navigation()
            }
            binding.userPrivacyProtocol.root.setImageAndText(
                text = resources.getString(R.string.text_user_privacy_protocol)
            ) {
                ARouter.getInstance().build("/app/activity/browser")
                    .withString(
                        "url",
                        "https://app.learningapp.example/yszc.html"
                    )
                    .withString(
                        "title",
                        resources.getString(R.string.text_user_privacy_protocol)
                    )
                    .navigation()
            }
        }
        // The label is chosen once from the token at this point, while the click handler checks
        // the token again when pressed.
        if (TextUtils.isEmpty(App.instance.token())) {
            binding.logout.text = getString(R.string.text_goto_login)
        } else {
            binding.logout.text = getString(R.string.text_logout)
        }
    }

    private fun setClearCache() {
        // Each new size emitted re-binds the whole row, so the right-hand text always shows the
        // latest reported size.
        settingVM.getAllCacheSize().observe(this) { size ->
            with(UIHelper) {
                binding.clearCache.root.setImageAndText(
                    text = resources.getString(R.string.text_clear_cache),
                    rightText = size
                ) {
                    // Clearing runs only after the user confirms in this dialog; cancelling just
                    // dismisses it.
                    AlertDialog.Builder(this@SettingActivity, R.style.dialogTheme)
                        .setMessage(R.string.text_clear_cache_msg)
                        .setNegativeButton(R.string.text_cancel) { dialogInterface: DialogInterface, _: Int ->
                            dialogInterface.dismiss()
                        }
                        .setPositiveButton(R.string.text_confirm) { dialogInterface: DialogInterface, _: Int ->
                            settingVM.clearCache().observe(this@SettingActivity) {
                                // A false result shows a short failure toast and the size is left
                                // alone; a true result hands "0B" to the view model.
                                if (!it) {
                                    ToastUtils.showShort("清理失败")
                                } else {
                                    settingVM.setSize("0B")
                                }
                            }
                            // The dialog closes at once without waiting for the clear result,
                            // which arrives later through the observer.
                            dialogInterface.dismiss()
                        }
                        .show()

                }
            }
        }

    }

    override fun initData() {
        super.initData()
        setClearCache()
        // throttleFirst lets only the first tap in each one-second window through, so rapid taps
        // cannot start several logout requests.
        binding.logout.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (TextUtils.isEmpty(App.instance.token())) {
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    // The loading overlay stays up until the logout result arrives and is hidden
                    // before either outcome is handled.
                    LoadUtils.show(this)
                    settingVM.logout().observe(this) {
                        LoadUtils.hidden()
                        if (it) {
                            // Stored user, token and student are all set to empty strings, so
                            // later token checks treat the app as logged out.
                            App.instance.setUser("")
                            App.instance.setUserToken("")
                            App.instance.setStudent("")
                            startActivity(Intent(this, LoginActivity::class.java))
                            BusUtils.post("refreshUserInfo")
                            // Finishing removes the settings screen, so going back from the login
                            // screen does not return here.
                            finish()
                        } else {
                            ToastUtils.showLong("退出登录失败，服务器异常")
                        }
                    }
                }

            }
    }
}
