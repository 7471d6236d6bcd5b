/*
 * Extends AgentWeb's UI controller so that, after the base handling, each message it shows is also
 * logged at info level.
 */
package com.peltetro.learningapp.ui.web

import android.app.Activity
import android.util.Log
import com.just.agentweb.AgentWebUIControllerImplBase

class UIController(private val mActivity: Activity) : AgentWebUIControllerImplBase() {

    override fun onShowMessage(message: String, from: String) {
        super.onShowMessage(message, from)
        Log.i(TAG, "message:$message")
    }
}
