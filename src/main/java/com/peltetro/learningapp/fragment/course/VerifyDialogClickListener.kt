/*
 * Provides a click listener that dismisses the dialog, whatever button was pressed.
 */
package com.peltetro.learningapp.fragment.course

import android.content.DialogInterface

object VerifyDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
