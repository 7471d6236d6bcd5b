/*
 * Both touch methods return false, so the pager neither takes swipes away from its children nor
 * consumes touches itself. Children still get their taps, and pages change only from code.
 */
package com.peltetro.widget.vp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 禁止左右滑动的 ViewPager，只能通过 setCurrentItem 切换页面
 */
class ForbidScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
