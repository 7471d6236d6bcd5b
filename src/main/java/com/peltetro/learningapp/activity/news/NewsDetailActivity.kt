/*
 * Shows one news item in an embedded web fragment and lets the user share its link. The injected
 * id becomes the neId query of the fragment's url, and the injected title is shown in the title
 * bar. initData creates the WeChat API object and registers a receiver that registers the app with
 * WeChat on each refresh broadcast; onDestroy unregisters that receiver. The share sheet sends the
 * fragment's url to a WeChat chat or to Moments, or copies it to the clipboard. Once a bus event
 * reports that the page has loaded, the left title icon becomes a close button that finishes the
 * activity.
 */
package com.peltetro.learningapp.activity.news

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.config.wx.WxUtils
import com.peltetro.learningapp.databinding.ActivityNewsDetailBinding
import com.peltetro.learningapp.fragment.web.WebViewFragment
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.socks.library.KLog
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 新闻详情
 */
@Route(path = "/app/activity/news/detail")
class NewsDetailActivity : BaseActivity<ActivityNewsDetailBinding>() {
    /**
     * Stays null until regToWx runs, and the share paths dereference it with !!.
     */
    private var api: IWXAPI? = null
    /**
     * These fields have no accessors, so the generated Autowired injector can assign them
     * directly; the defaults remain when the intent lacks an extra.
     */
    @JvmField
    var title: String = ""
    @JvmField
    var description: String = ""
    @JvmField
    var id: Int = 0
    private lateinit var titleBar: DefaultNavigationBar
    /**
     * Resolved on first use in regToWx and reused by every later registerApp call.
     */
    private val wxAppId: String by lazy {
        resources.getString(R.string.wx_app_id)
    }

    /**
     * The same instance is placed in the container, and its url is both shared and copied.
     */
    private val fragment: WebViewFragment = WebViewFragment()

    override fun getContentView(): View {
        binding = ActivityNewsDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        // With id 12 the url ends in #newsDetail?neId=12; with no id extra it ends in neId=0.
        fragment.url = getString(R.string.base_url) + "#newsDetail?neId=$id"
    }

    override fun initTitle() {
        super.initTitle()
        // Kept in a field because webViewLoadSuccess later swaps the left icon and its click
        // handler.
        titleBar = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .setRightIcon(R.drawable.ic_share)
            .setRightClick { showShareDialog() }
            .create()
    }

    override fun initView() {
        super.initView()
        // The false argument keeps this replacement off the fragment back stack.
        FragmentUtils.replace(
            supportFragmentManager,
            fragment,
            binding.container.id,
            false
        )
    }

    override fun initData() {
        super.initData()
        regToWx()
    }

    /**
     * 注册到微信
     */
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, wxAppId, true)
        // The receiver is stored through also so that onDestroy can unregister the same object.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 将该app注册到微信
                api!!.registerApp(wxAppId)
            }
        }.also { wxReceiver = it }, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP))
    }

    /**
     * If regToWx never ran this stays null, and onDestroy then skips unregistering.
     */
    private var wxReceiver: BroadcastReceiver? = null

    override fun onDestroy() {
        wxReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * 显示分享弹窗
     */
    private fun showShareDialog() {
        // 条目的tag：0 微信好友，1 朋友圈，4 复制链接
        QMUIBottomSheet.BottomGridSheetBuilder(this)
            .addItem(
                R.drawable.ic_wechat, resources.getString(R.string.text_login_wechat),
                0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE
            )
            .addItem(
                R.drawable.ic_wechat_time_line, resources.getString(R.string.text_weichat_moment),
                1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE
            )
            .addItem(
                R.drawable.ic_copy_share_link, resources.getString(R.string.text_copy_link),
                4, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE
            )
            .setAddCancelBtn(true)
            .setOnSheetItemClickListener { dialog, itemView ->
                dialog.dismiss()
                // A tag other than 0, 1 or 4 matches no branch, so the sheet just closes.
                when (itemView.tag as Int) {
                    0 -> {
                        share2Wx(title, description)
                    }
                    1 -> {
                        // WeChat versions that report an API level below the Moments minimum get a
                        // toast instead of a request.
                        if (api?.wxAppSupportAPI!! >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                            share2Wx(title, description, SendMessageToWX.Req.WXSceneTimeline)
                        } else {
                            ToastUtils.showShort("当前微信版本低于微信4.2版本，不支持分享到朋友圈")
                        }
                    }
                    4 -> {
                        LogUtils.d("url = ${fragment.url}")
                        // Copies the url that was built from the id in initArguments.
                        ClipboardUtils.copyText(fragment.url)
                    }
                }
            }
            .build(R.style.bottomSheetGrid).show()
    }

    /**
     * Sends to a chat session by default; the Moments branch passes WXSceneTimeline instead.
     */
    private fun share2Wx(title: String, description: String, scene: Int = SendMessageToWX.Req.WXSceneSession) {// 初始化一个WXWebpageObject对象
        val webPage = WXWebpageObject(fragment.url)

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = description
        val bmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        msg.thumbData = ConvertUtils.bitmap2Bytes(bmp)
        // Only the byte array is needed after conversion, so the bitmap is freed immediately.
        bmp.recycle()

        val req = SendMessageToWX.Req()
        // The transaction string lets the matching WeChat response be identified.
        req.transaction = WxUtils.buildTransaction("webpage")
        req.message = msg
        req.scene = scene
        api!!.sendReq(req)
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Back presses go to the fragment's backLastPage and are not passed to super, so this method
     * never finishes the activity itself.
     */
    override fun onBackPressed() {
        fragment.backLastPage()
    }

    /**
     * After this event, the left button calls finish instead of onBackPressed.
     */
    @BusUtils.Bus(tag = "webViewLoadSuccess")
    fun webViewLoadSuccess(){
        KLog.d("++", "加载完成")
        titleBar.setIcon(R.id.toLeftImg,R.drawable.ic_close)
        titleBar.setClick(R.id.toLeftImg){
            finish()
        }
    }
}
