/*
 * Activity base without a binding. In onCreate it injects routes, locks portrait and calls
 * initTitle, then styles the status bar white in dark mode and, unless isFitStatusBar returns
 * false, fits it to getBackGroundColor. isNeedTitleShadow is only declared here.
 */
package com.peltetro.baselibrary

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate

import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle4.components.RxActivity

open class BaseMVVMActivity : RxActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, the same order BaseActivity uses.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initTitle()
        //半透
        StatusBarUtil.immersive(this, Color.WHITE, 0f)
        StatusBarUtil.darkMode(this, true)
        if (isFitStatusBar())
            StatusBarUtil.fitStatusBar(this, getBackGroundColor())
    }

    open fun getBackGroundColor() = Color.WHITE

    /**
     * 子类如果使用{@link FitWindowsViewGroup}作为最外层可手动返回false
     */
    open fun isFitStatusBar() = true
    open fun initTitle() {}

    open fun isNeedTitleShadow() = true
}
