// Stand-in for AgentWeb's AgentWebUIControllerImplBase (com.just.agentweb, not served): shows AgentWeb's messages to the user as toasts.
package com.just.agentweb;

import android.app.Activity;
import android.widget.Toast;

public class AgentWebUIControllerImplBase {

    protected String TAG = getClass().getSimpleName();

    Activity activity;

    /** Called by AgentWeb with a message for the user; from names the event (e.g. "onMainFrameError"). */
    public void onShowMessage(String message, String from) {
        if (activity != null && !activity.isFinishing() && message != null && !message.isEmpty()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
