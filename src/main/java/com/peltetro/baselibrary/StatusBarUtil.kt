/*
 * Window helpers for the status bar. immersive lets content draw under the status bar and sets the
 * bar colour with a scaled alpha. darkMode toggles dark bar icons on API 23 and up. fitStatusBar
 * then moves content below the bar, either with top padding or with a coloured spacer view that
 * carries a tag, so repeated calls reuse the same spacer; both paths take their height from
 * getStatusBarHeight.
 */
package com.peltetro.baselibrary

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange

/**
 * 状态栏工具：沉浸、状态栏图标深浅、给内容让出状态栏高度
 */
object StatusBarUtil {
    private const val TAG_FAKE_STATUS_BAR = "fake_status_bar"

    /**
     * 内容绘制到状态栏下面，状态栏颜色为 color 乘以 alpha 透明度（0 为全透明）
     */
    fun immersive(activity: Activity, @ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        val window = activity.window
        // statusBarColor only takes effect with the translucent flag cleared and system bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Existing flags are kept; these two let the layout extend under the status bar with
        // stable insets.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // An input alpha of 0 is treated as 0xff, so alpha alone sets transparency; e.g. color
        // 0x00336699 with alpha 0.5 gives a = 255, then 127, so the bar is 0x7F336699.
        val a = if (color ushr 24 == 0) 0xff else color ushr 24
        window.statusBarColor = (color and 0x00ffffff) or ((a * alpha).toInt() shl 24)
    }

    /**
     * dark 为 true 时状态栏图标和文字为深色（浅色背景上使用）
     */
    fun darkMode(activity: Activity, dark: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = if (dark) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Only the light-bar bit is cleared, so the layout flags set by immersive survive.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /**
     * 在标题栏和内容上方留出状态栏高度，并用 color 填充这一条
     */
    fun fitStatusBar(activity: Activity, @ColorInt color: Int) {
        // The decor view's first child is cast to ViewGroup; a different view type there throws
        // ClassCastException.
        val parent = (activity.window.decorView as ViewGroup).getChildAt(0) as ViewGroup
        if (parent !is LinearLayout) {
            // 不是竖直排列的父布局时用顶部内边距让出状态栏
            parent.setPadding(parent.paddingLeft, getStatusBarHeight(activity), parent.paddingRight, parent.paddingBottom)
            parent.setBackgroundColor(color)
            return
        }
        // Looking up the tag first makes later calls recolour the existing spacer instead of
        // stacking another one.
        var bar = parent.findViewWithTag<View>(TAG_FAKE_STATUS_BAR)
        if (bar == null) {
            bar = View(activity)
            bar.tag = TAG_FAKE_STATUS_BAR
            // Index 0 puts the spacer above every other child; its height is fixed when it is
            // first added.
            parent.addView(bar, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)))
        }
        bar.setBackgroundColor(color)
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        // An unknown resource returns id 0, so the padding or spacer height becomes 0.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
