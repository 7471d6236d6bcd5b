/*
 * Shows a login prompt. Cancel just closes it, and the positive button opens LoginActivity and
 * then closes it.
 */
package com.peltetro.learningapp.config

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.login.LoginActivity

object DialogUtils {
    /**
     * 提示用户登陆
     */
    fun showLoginDialog(context: Context) {
        // The context must be an Activity, because a dialog needs its window token and
        // startActivity without FLAG_ACTIVITY_NEW_TASK fails from a non-Activity context.
        AlertDialog.Builder(context, R.style.dialogTheme)
            .setNegativeButton(R.string.text_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.text_goto_login) { dialog, _ ->
                context.startActivity(
                    Intent(
                        context,
                        LoginActivity::class.java
                    )
                )
                dialog.dismiss()
            }.show()
    }
}
