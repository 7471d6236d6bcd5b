/*
 * Tracks one LoadingDialog in a shared field, replacing any dialog still showing whenever a show
 * overload runs and clearing the field in hidden. Each show overload needs an Activity context and
 * returns without showing anything if that Activity is destroyed. Exceptions, including a failed
 * cast, are caught and printed. Cancelling the dialog goes through hidden, so the field is
 * released.
 */
package com.peltetro.widget.dialog

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * 加载进度框 工具
 *
 */
object LoadUtils {
    /**
     * Null when no dialog is tracked; hidden resets it so the dialog and its Activity are not
     * kept.
     */
    private var loadingDialog: LoadingDialog? = null

    val isShowing: Boolean
        get() = if (loadingDialog != null) loadingDialog!!.isShowing else false

    fun show(context: Context) {
        try {
            // A dialog still showing is dismissed first; a leftover that is not showing is simply
            // overwritten below.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                hidden()
                loadingDialog = null
            }
            if ((context as Activity).isDestroyed) return
            // Only this overload turns cancelling back on after LoadingDialog switches it off; the
            // other overloads leave it off, so back does not cancel them.
            loadingDialog = LoadingDialog(context).apply { setCancelable(true) }
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setOnCancelListener { dialog -> hidden() }
            loadingDialog!!.show()
        }catch (e:Exception){e.printStackTrace()}
    }

    fun show(context: Context, msg: String) {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                hidden()
                loadingDialog = null
            }
            if ((context as Activity).isDestroyed) return
            loadingDialog = LoadingDialog(context)
            loadingDialog!!.setText(msg)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setOnCancelListener { dialog -> hidden() }
            loadingDialog!!.show()
        }catch (e:Exception){e.printStackTrace()}
    }

    fun show(context: Context, baseCenterY: Int) {
        try {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                hidden()
                loadingDialog = null
            }
            if ((context as Activity).isDestroyed) return
            loadingDialog = LoadingDialog(context)
            loadingDialog!!.setBaseCenterY(baseCenterY)
            loadingDialog!!.setCanceledOnTouchOutside(false)
            loadingDialog!!.setOnCancelListener { dialog -> hidden() }
            loadingDialog!!.show()
        }catch (e:Exception){e.printStackTrace()}
    }

    fun hidden() {
        try {
            Log.d("LoadUtils", "销毁")
            if (loadingDialog != null) {
                loadingDialog!!.dismiss()
                loadingDialog!!.setTextViewNull()
                loadingDialog = null
            }
        }catch (e:Exception){e.printStackTrace()}
    }

}
