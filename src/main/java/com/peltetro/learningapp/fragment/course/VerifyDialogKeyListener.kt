/*
 * Provides a key listener for dialogs that consumes Back key events whose repeat count is zero.
 * Every other key, and auto-repeated Back events, are left to normal handling.
 */
package com.peltetro.learningapp.fragment.course

import android.content.DialogInterface
import android.view.KeyEvent

object VerifyDialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The event is asserted non-null when the key is Back. Both the down and up events of
            // a single press have repeat count 0, so both are swallowed.
            if (event!!.repeatCount == 0) {
                return true
            }
        }
        return false
    }
}
