/*
 * Posts a "webViewLoadSuccess" bus event when a WebView reports full progress, and logs every
 * progress update with its view.
 */
package com.peltetro.learningapp.ui.web;

import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.BusUtils;
import com.just.agentweb.WebChromeClient;

public class CommonWebChromeClient extends WebChromeClient {

    private static final int PROGRESS_TOTAL = 100;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100, so the event is posted only on callbacks that report 100.
        if (PROGRESS_TOTAL == newProgress) {
            BusUtils.post("webViewLoadSuccess");
        }
        Log.i("CommonWebChromeClient", "onProgressChanged:" + newProgress + "  view:" + view);
    }
}
