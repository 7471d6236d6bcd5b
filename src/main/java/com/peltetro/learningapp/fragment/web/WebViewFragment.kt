/*
 * Hosts an AgentWeb page that loads the URL given to the constructor and logs how long each page
 * takes to load. init builds AgentWeb only for a non-empty URL, so mAgentWeb may stay
 * uninitialized. For that reason backLastPage and each lifecycle override check isInitialized
 * before using it. Pause, resume and destroy are forwarded to AgentWeb's webLifeCycle.
 */
package com.peltetro.learningapp.fragment.web

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.config.AppConstant
import com.peltetro.learningapp.databinding.FragmentWebviewBinding
import com.peltetro.learningapp.ui.web.CommonWebChromeClient
import com.peltetro.learningapp.ui.web.UIController

class WebViewFragment(var url: String? = null) : BaseFragment<FragmentWebviewBinding>(R.layout.fragment_webview) {

    private lateinit var mAgentWeb: AgentWeb

    /**
     * onPageStarted stores the start time under the page URL, and onPageFinished logs the
     * difference; for example, a start at 1000 ms and a finish at 1350 ms logs 350. A reload of
     * the same URL overwrites its start time.
     */
    private var mWebViewClient: WebViewClient = object : WebViewClient() {

        // page load start time per URL, used to log load duration
        private val timer = HashMap<String, Long>()

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Log.i(AppConstant.LOGGER_TAG, "mUrl:" + url + " onPageStarted  target:" + url)
            if (!url.isNullOrEmpty()){
                timer[url] = System.currentTimeMillis()
            }
        }
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // A finish with no recorded start, such as a page that started with an empty URL, logs
            // nothing.
            if (timer[url] != null) {
                val overTime = System.currentTimeMillis()
                val startTime = timer[url]!!
                Log.i(AppConstant.LOGGER_TAG, "  page mUrl:" + url + "  used time:" + (overTime - startTime))
            }
        }

    }
    override fun initBinding(view: View): FragmentWebviewBinding {
        return FragmentWebviewBinding.bind(view)
    }

    override fun init() {
        if (url.isNullOrEmpty()){
            return
        }
        // The WebView is appended to binding.root (index -1) with both sizes -1, which is
        // MATCH_PARENT. A failed main-frame load shows the agentweb_error_page layout.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(binding.root, -1, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setWebViewClient(mWebViewClient)
            .setWebChromeClient(CommonWebChromeClient())
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setAgentWebUIController(UIController(requireActivity()))
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .createAgentWeb()
            .ready()
            .go(url)
    }

    fun backLastPage() {
        // back() returns false when there is no history left (or no page was loaded), and then
        // the host activity is closed.
        if (!::mAgentWeb.isInitialized || !mAgentWeb.back()) {
            activity?.finish()
        }
    }

    /**
     * The web page is paused before the fragment itself.
     */
    override fun onPause() {
        if (::mAgentWeb.isInitialized) {
            mAgentWeb.webLifeCycle.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (::mAgentWeb.isInitialized) {
            mAgentWeb.webLifeCycle.onResume()
        }
        super.onResume()
    }

    /**
     * The web view is destroyed here, with the view it is attached to, and not in onDestroy.
     */
    override fun onDestroyView() {
        if (::mAgentWeb.isInitialized) {
            mAgentWeb.webLifeCycle.onDestroy()
        }
        super.onDestroyView()
    }

}
