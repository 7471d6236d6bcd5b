/*
 * Configures and builds a concrete navigation bar whose title layout has left, middle and right
 * slots plus extra views toward each side. Callers chain Builder setters, which only record values
 * in a DefaultNavigationParams, and then call create. The AbsNavigationBar constructor inflates
 * the layout and calls applyViews, which reads those params and pushes them into the views in one
 * pass.
 */
package com.peltetro.widget.navigationbar

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.peltetro.widget.R

/**
 * 通用导航条
 */
class DefaultNavigationBar(params: DefaultNavigationBar.Builder.DefaultNavigationParams) :
    AbsNavigationBar<DefaultNavigationBar.Builder.DefaultNavigationParams>(params) {


    override fun bindLayoutId(): Int {
        // Without setLayoutId the built-in title_bar is used; a custom layout must contain every
        // id that applyViews touches, because the helpers use the found views without a null
        // check.
        return params.layoutId ?: R.layout.title_bar
    }

    override fun applyViews() {
        // Unset slots are hidden: icon ids default to 0 and texts to null, so setIcon and setText
        // make those views GONE. A builder with only setMiddleText leaves just middle_text visible
        // among these nine views.
        setIcon(R.id.left_img, params.mLeftIconId)
        setIcon(R.id.middle_img, params.mMiddleIconId)
        setIcon(R.id.right_img, params.mRightIconId)
        setIcon(R.id.toLeftImg, params.mToLeftIconId)
        setIcon(R.id.toRightImg, params.mToRightIconId)
        setText(R.id.left_text, params.mLeftText)
        setText(R.id.middle_text, params.mMiddleText)
        setText(R.id.right_text, params.mRightText)
        // mRightTextColor is nullable and setTextColor skips both null and 0, while the middle
        // color below is a plain Int where 0 means unset.
        setTextColor(R.id.right_text, params.mRightTextColor)
        setText(R.id.toRightText, params.mToRightText)
        if (params.mMiddleTextColor != 0) findViewById<TextView>(R.id.middle_text).setTextColor(
            params.mMiddleTextColor
        )
        if (params.mBackGroundColor != 0) findViewById<View>(R.id.root).setBackgroundColor(
            params.mBackGroundColor
        )
        // Each slot gets a throttled click handler only when a callback was given.
        if (params.mToRightClick != null) setClick(
            R.id.toRightView,
            params.mToRightClick!!
        )
        if (params.mToLeftClick != null) setClick(R.id.toLeftView, params.mToLeftClick!!)
        if (params.mLeftClick != null) setClick(R.id.left_view, params.mLeftClick!!)
        if (params.mMiddleClick != null) setClick(R.id.middle_view, params.mMiddleClick!!)
        if (params.mRightClick != null) setClick(R.id.right_view, params.mRightClick!!)
        // mViewId is one field shared by the builder's setText, setClick and setEnable, so the
        // view id from the last of those calls is the target for mText, mClick and mEnable alike.
        if (!TextUtils.isEmpty(params.mText)) setText(params.mViewId, params.mText)
        if (params.mClick != null) setClick(params.mViewId, params.mClick!!)
        // With mBottomLineVisible null the line is left as the layout defines it; true shows it
        // and false hides it.
        if (params.mBottomLineVisible != null) {
            val view: View = setGone(R.id.title_bottom_line, params.mBottomLineVisible)
            if (params.mBottomLineColor != null) view.setBackgroundColor(
                params.mBottomLineColor!!
            )
        }
        // mEnable defaults to true, so this only disables the view after setEnable(id, false).
        if (params.mViewId != 0) setEnable(params.mViewId, params.mEnable)
    }

    class Builder : AbsNavigationBar.Builder {
        var params: DefaultNavigationParams

        constructor(context: Context, parent: ViewGroup) : super(context, parent) {
            params = DefaultNavigationParams(context, parent)
        }

        constructor(context: Context) : super(context) {
            params = DefaultNavigationParams(context, null)
        }


        fun setText(viewId: Int, text: String): Builder {
            params.mViewId = viewId
            params.mText = text
            return this
        }

        fun setClick(viewId: Int, listener: (() -> Unit)?): Builder {
            params.mViewId = viewId
            params.mClick = listener
            return this
        }

        /**
         * Each call builds a new bar from the same params object, so two create calls inflate two
         * bars into the same parent.
         */
        override fun create(): DefaultNavigationBar {
            return DefaultNavigationBar(params)
        }

        fun setLeftText(text: String): Builder {
            params.mLeftText = text
            return this
        }

        fun setMiddleText(text: String): Builder {
            params.mMiddleText = text
            return this
        }

        fun setMiddleTextColor(textColor: Int): Builder {
            params.mMiddleTextColor = textColor
            return this
        }

        fun setRightText(text: String): Builder {
            params.mRightText = text
            return this
        }

        fun setRightTextColor(colorInt: Int): Builder {
            params.mRightTextColor = colorInt
            return this
        }

        fun setToRightText(text: String): Builder {
            params.mToRightText = text
            return this
        }

        fun setLeftIcon(@DrawableRes imgId: Int): Builder {
            params.mLeftIconId = imgId
            return this
        }

        fun setMiddleIcon(@DrawableRes imgId: Int): Builder {
            params.mMiddleIconId = imgId
            return this
        }

        fun setRightIcon(@DrawableRes imgId: Int): Builder {
            params.mRightIconId = imgId
            return this
        }

        fun setToRightIcon(@DrawableRes imgId: Int): Builder {
            params.mToRightIconId = imgId
            return this
        }

        fun setToLeftIcon(@DrawableRes imgId: Int): Builder {
            params.mToLeftIconId = imgId
            return this
        }

        fun setToRightClick(listener: () -> Unit): Builder {
            params.mToRightClick = listener
            return this
        }

        fun setToLeftClick(listener: () -> Unit): Builder {
            params.mToLeftClick = listener
            return this
        }

        fun setLeftClick(listener: () -> Unit): Builder {
            params.mLeftClick = listener
            return this
        }

        fun setMiddleClick(listener: () -> Unit): Builder {
            params.mMiddleClick = listener
            return this
        }

        fun setRightClick(listener: () -> Unit): Builder {
            params.mRightClick = listener
            return this
        }

        fun setBackGroundColor(@ColorInt color: Int): Builder {
            params.mBackGroundColor = color
            return this
        }

        /**
         * This has an effect only together with setBottomLineShow.
         */
        fun setBottomLineColor(@ColorInt color: Int): Builder {
            params.mBottomLineColor = color
            return this
        }

        fun setBottomLineShow(isShow: Boolean?): Builder {
            params.mBottomLineVisible = isShow
            return this
        }

        /**
         * enable defaults to true, and viewId also replaces the target used by setText and
         * setClick.
         */
        fun setEnable(viewId: Int, enable: Boolean = true): Builder {
            params.mViewId = viewId
            params.mEnable = enable
            return this
        }

        fun setLayoutId(layoutId: Int): Builder {
            params.layoutId = layoutId
            return this
        }

        /**
         * Holds every option read by applyViews; 0 in the Int icon and color fields and null in
         * the nullable fields mean not set.
         */
        class DefaultNavigationParams(context: Context, parent: ViewGroup?) :
            AbsNavigationBar.Builder.AbsNavigationParams(context, parent) {
            var layoutId: Int? = null
            var mLeftText: String? = null
            var mMiddleText: String? = null
            var mRightText: String? = null
            var mToRightText: String? = null
            var mLeftIconId = 0
            var mMiddleIconId = 0
            var mRightIconId = 0
            var mToRightIconId = 0
            var mToLeftIconId = 0
            var mToRightClick: (() -> Unit)? = null
            var mToLeftClick: (() -> Unit)? = null
            var mLeftClick: (() -> Unit)? = null
            var mMiddleClick: (() -> Unit)? = null
            var mRightClick: (() -> Unit)? = null
            var mMiddleTextColor = 0
            var mRightTextColor: Int? = null
            var mBackGroundColor = 0
            var mBottomLineColor: Int? = null
            var mBottomLineVisible: Boolean? = null
            var mText: String? = null
            var mViewId = 0
            var mClick: (() -> Unit)? = null
            var mEnable = true
        }
    }

}
