/*
 * Shows a web page in a WebViewFragment under a custom navigation bar. The page url and bar title
 * arrive as injected route extras. The base activity's hooks pass the url to the fragment, build
 * the bar and attach the fragment to the container. Back presses are delegated to the fragment. A
 * "webViewLoadSuccess" bus event changes the bar's left button into a close button.
 */
package com.peltetro.learningapp.activity

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.databinding.ActivityBrowserBinding
import com.peltetro.learningapp.fragment.web.WebViewFragment
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog

/**
 * titleBar is assigned in initTitle, so it is set before webViewLoadSuccess runs.
 */
@Route(path = "/app/activity/browser")
class BrowserActivity: BaseActivity<ActivityBrowserBinding>() {
    private val fragment = WebViewFragment()
    private lateinit var titleBar:DefaultNavigationBar

    @JvmField
    @Autowired
    var title: String = ""

    /**
     * Filled from the "url" extra. If it is still blank when initArguments runs, the fragment
     * never receives it.
     */
    @JvmField
    @Autowired
    var url: String = ""

    override fun initArguments() {
        // A blank url only shows a toast. The activity stays open and fragment.url is left unset.
        if (url.isBlank()){
            ToastUtils.showShort("url不能为空")
            return
        }
        fragment.url = url
    }

    /**
     * Inflating also stores the binding on the base class, which initView reads for the container
     * id.
     */
    override fun getContentView(): View = ActivityBrowserBinding.inflate(layoutInflater).apply { binding = this }.root

    override fun initTitle() {
        super.initTitle()
        titleBar = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .create()
    }

    override fun useBus(): Boolean = true

    override fun initView() {
        super.initView()
        // The final false means the replace adds no back-stack entry, so the fragment alone
        // handles back navigation.
        FragmentUtils.replace(supportFragmentManager,fragment,binding.container.id,false)
    }

    /**
     * 网页有历史时后退一页，没有时 backLastPage 关闭页面
     */
    override fun onBackPressed() {
        fragment.backLastPage()
    }

    @BusUtils.Bus(tag = "webViewLoadSuccess")
    fun webViewLoadSuccess(){
        KLog.d("++","加载完成")
        // After a load completes, tapping the left icon finishes the activity at once instead of
        // stepping back through page history.
        titleBar.setIcon(R.id.toLeftImg,R.drawable.ic_close)
        titleBar.setClick(R.id.toLeftImg){ finish() }
    }
}
