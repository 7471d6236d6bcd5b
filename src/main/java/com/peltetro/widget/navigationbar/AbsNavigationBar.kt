/*
 * Inflates a navigation bar layout into a parent view group and provides helpers that subclasses
 * call to fill its views. Construction runs createAndBindView at once: it finds a parent if none
 * was given, inflates the layout from bindLayoutId, inserts it, then calls applyViews. Every
 * helper looks views up through findViewById in the inflated bar, so they work only after
 * inflation has happened.
 */
package com.peltetro.widget.navigationbar

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 抽象的导航栏，在需要用到导航条的根布局加入此导航条
 * 再在NavigationParams中实现对导航条的赋值
 */
abstract class AbsNavigationBar<P : AbsNavigationBar.Builder.AbsNavigationParams>(val params: P) :
    INavigationBar {
    /**
     * Root of the inflated bar; it stays null when no parent is found, and findViewById then
     * throws.
     */
    var mParentView: View? = null

    init {
        // This runs inside the superclass constructor, so a subclass's bindLayoutId and applyViews
        // execute before the subclass's own property initializers and should rely only on params.
        createAndBindView()
    }

    private fun createAndBindView() {
        if (params.mParent == null) {
            // Without an explicit parent the context must be an Activity; the bar is then added to
            // the first child of the window's decor view.
            val activity: Activity = params.mContext as Activity
            val decorView: ViewGroup = activity.window.decorView as ViewGroup
            params.mParent = (decorView.getChildAt(0)) as ViewGroup
        }
        if (params.mParent == null) return
        //将导航条视图添加到父布局中（有子视图时插在最后一个子视图之前）
        mParentView = LayoutInflater.from(params.mContext)
            .inflate(bindLayoutId(), params.mParent, false)
        // The index is childCount - 1: with three children the bar goes to index 2, ahead of the
        // last child; an empty parent gets index 0.
        params.mParent!!.addView(
            mParentView,
            if (params.mParent != null && params.mParent!!.childCount != 0)
                params.mParent!!.childCount - 1 else 0
        )
        //绑定导航条属性（例如文本内容、监听等）需要子类实现
        applyViews()
    }

    fun setText(viewId: Int, text: String?) {
        val textView = findViewById<View>(viewId) as TextView
        // Null or empty text hides the view instead of showing a blank label.
        if (TextUtils.isEmpty(text)) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    fun setTextColor(viewId: Int, color: Int?) {
        // Null and 0 both leave the current color unchanged, so a fully transparent color cannot
        // be set here.
        if (color != null && color != 0) {
            val textView = findViewById<View>(viewId) as TextView
            textView.setTextColor(color)
        }
    }

    fun setIcon(viewId: Int, iconId: Int) {
        val imageView = findViewById<View>(viewId) as ImageView
        if (iconId != 0) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(iconId)
        } else {
            imageView.visibility = View.GONE
        }
    }

    fun setGone(viewId: Int, isShow: Boolean?): View {
        val view = findViewById<View>(viewId)
        view.visibility = if (isShow == true) View.VISIBLE else View.GONE
        return view
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener?) {
        val view = findViewById<View>(viewId)
        view.setOnClickListener(listener)
    }

    //click事件防抖动
    fun setClick(viewId: Int, click: () -> Unit) {
        // throttleFirst passes the first click and drops the rest for 200 ms: taps at 0, 150 and
        // 250 ms invoke click at 0 and 250.
        findViewById<View>(viewId).clicks().throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe {
                click.invoke()
            }
    }

    fun setEnable(viewId: Int, enable: Boolean) {
        findViewById<View>(viewId).isEnabled = enable
    }


    /**
     * 通过viewId获取控件
     */
    fun <T : View> findViewById(viewId: Int): T {
        return mParentView!!.findViewById<View>(viewId) as T
    }


    /**
     * 具体导航条参数接收对象
     */
    abstract class Builder {
        var P: AbsNavigationParams

        constructor(context: Context, parent: ViewGroup) {
            P = AbsNavigationParams(context, parent)
        }

        constructor(context: Context) {
            P = AbsNavigationParams(context, null)
        }

        /**
         * 创建导航条
         */
        abstract fun create(): AbsNavigationBar<*>

        open class AbsNavigationParams(
            var mContext: Context,
            var mParent: ViewGroup?
        )
    }
}
