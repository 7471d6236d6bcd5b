/*
 * A non-cancelable dialog showing the load_dialog layout. Its text line shows a message or hides
 * when the message is empty, and its window can be shifted vertically. The single-argument
 * constructor uses the load_dialog style, and both constructors need a non-null context.
 */
package com.peltetro.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.peltetro.widget.R

class LoadingDialog : Dialog {

    private var loadingText: TextView? = null
    private var parentLayout: LinearLayout? = null

    constructor(context: Context?) : super(context!!, R.style.load_dialog) {
        init(context)
    }

    constructor(context: Context?, theme: Int) : super(context!!, theme) {
        init(context)
    }

    private fun init(context: Context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.load_dialog, null))
        parentLayout = findViewById<View>(R.id.dialog_view) as LinearLayout
        loadingText = findViewById(R.id.text)
        setCancelable(false)
    }

    /**
     * setText throws after this call, and LoadUtils.hidden calls it only after dismiss.
     */
    fun setTextViewNull() {
        loadingText = null
    }
    /**
     * 设置提示文字及颜色
     */
    fun setText(text: String, color: Int) {
        // Null or empty text hides the label, and the background color is applied only when there
        // is text.
        if (!TextUtils.isEmpty(text)) {
            parentLayout!!.setBackgroundColor(color)
            loadingText!!.text = text
            loadingText!!.visibility = View.VISIBLE
        } else {
            loadingText!!.visibility = View.GONE
        }
    }

    fun setText(text: String) {
        if (!TextUtils.isEmpty(text)) {
            loadingText!!.text = text
            loadingText!!.visibility = View.VISIBLE
        } else {
            loadingText!!.visibility = View.GONE
        }
    }

    fun setBaseCenterY(baseCenterY: Int = 0) {
        // The offset is half the given value: 400 moves the window's y by 200 from its gravity
        // position.
        val y = baseCenterY / 2
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        if (lp != null) {
            lp.y = y
        }
        window?.attributes = lp
    }
}
