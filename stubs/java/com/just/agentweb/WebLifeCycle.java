// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb, not served): passes the host's pause, resume and destroy on to the WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {

    private final WebView webView;
    private boolean destroyed;

    WebLifeCycle(WebView webView) {
        this.webView = webView;
    }

    public void onPause() {
        if (!destroyed) {
            webView.onPause();
        }
    }

    public void onResume() {
        if (!destroyed) {
            webView.onResume();
        }
    }

    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
    }
}
