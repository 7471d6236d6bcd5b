/*
 * Makes a clickable text span whose look is set at construction: color and underline come from the
 * constructor, and the background is always transparent. A click goes to listener, or does nothing
 * when listener is null.
 */
package com.peltetro.learningapp.config

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 自定义SpannableString触发控件 - 可以定义：文字、下划线、背景、字体样式...
 */
class CustomerClickSpan(var color: Int, var underlineText: Boolean, var listener: View.OnClickListener? = null) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.bgColor = Color.TRANSPARENT
        ds.isUnderlineText = underlineText
    }

    override fun onClick(widget: View) {
        listener?.onClick(widget)
    }
}
