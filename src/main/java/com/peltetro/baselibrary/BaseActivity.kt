/*
 * Gives each activity one fixed start-up order: route injection and optional bus registration,
 * then initSetting before the framework's onCreate, then the content view, portrait lock,
 * arguments, title, status-bar styling, view and data hooks. Subclasses fill in the open hooks.
 * getBackGroundColor is read by both status-bar calls, and useBus must answer the same in onCreate
 * and onDestroy so that registering and unregistering pair up.
 */
package com.peltetro.baselibrary

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import splitties.resources.color

abstract class BaseActivity<T : ViewBinding> : RxAppCompatActivity() {
    /**
     * Not assigned in this class, so a subclass must set it before anything reads it, or the
     * lateinit access throws.
     */
    lateinit var binding: T
        protected set

    protected abstract fun getContentView(): View
    open fun initArguments() {}
    open fun initSetting() {}
    open fun initView() {}
    open fun initData() {}
    open fun initData(@Nullable savedInstanceState: Bundle? = null) {}

    @ColorInt
    open fun getBackGroundColor() = color(R.color.colorPrimary)

    /**
     * 子类如果使用{@link FitWindowsViewGroup}作为最外层可手动返回false
     */
    open fun isFitStatusBar(): Boolean = true
    open fun initTitle() {}
    open fun useBus(): Boolean = false

    private val mARouter: ARouter by lazy {
        ARouter.getInstance()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        mARouter.inject(this)
        if (useBus()) {
            BusUtils.register(this)
        }
        // Runs before super.onCreate, so it cannot rely on anything the framework sets up there.
        initSetting()
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initArguments()
        initTitle()

        //半透
        QMUIStatusBarHelper.translucent(this,getBackGroundColor())
        if(isFitStatusBar())
            StatusBarUtil.fitStatusBar(this,getBackGroundColor())
        initView()
        // Both overloads run, the no-argument one first, and savedInstanceState is null on a fresh
        // start.
        initData()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useBus()) {
            BusUtils.unregister(this)
        }
    }
}
