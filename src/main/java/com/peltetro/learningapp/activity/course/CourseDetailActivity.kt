/*
 * Runs the course detail screen: a video player fragment above a three-page tab pager (schedule,
 * detail, comments), plus WeChat sharing. The course arrives through ARouter autowiring.
 * initArguments checks it, writes its id into CourseViewModel and requests the user's course
 * detail, while initView builds the fragments and keeps tab bar and pager in step. initData
 * creates the WeChat API object that the share dialog and share2Wx use later, and a broadcast
 * receiver re-registers the app id until onDestroy unregisters it. Two BusUtils-tagged methods let
 * other code open the share dialog or request the detail again.
 */
package com.peltetro.learningapp.activity.course

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.identity.platform.api.IdentityPlatform
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.config.glide.GlideApp
import com.peltetro.learningapp.config.wx.WxUtils
import com.peltetro.learningapp.databinding.ActivityCourseDetailBinding
import com.peltetro.learningapp.fragment.course.CourseCommentFragment
import com.peltetro.learningapp.fragment.course.CourseDetailFragment
import com.peltetro.learningapp.fragment.course.CourseScheduleFragment
import com.peltetro.learningapp.fragment.course.CourseVideoPlayFragment
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.KotlinNullPointerException

@SuppressLint("CheckResult")
@Route(path = "/app/activity/course/detail")
class CourseDetailActivity : BaseActivity<ActivityCourseDetailBinding>() {
    /**
     * Created in regToWx; the timeline check and share2Wx dereference it with !!, so they need
     * initData to have run first.
     */
    private var api: IWXAPI? = null

    /**
     * Pages in index order: 0 schedule, 1 detail, 2 comments, which must line up with the titles
     * in mPageTitle.
     */
    private val fragments by lazy { arrayListOf<Fragment>() }
    private val mPageTitle by lazy { arrayListOf("课程播放", "课程详情", "评论") }

    /**
     * Set by the ARouter syringe from the "data" extra; stays null when no SerializationService is
     * found.
     */
    @Autowired
    @JvmField
    var course: Course? = null

    private val courseVM by viewModels<CourseViewModel>()
    private val wxAppId by lazy {
        resources.getString(R.string.wx_app_id)
    }


    override fun useBus(): Boolean {
        return true
    }

    override fun getContentView(): View {
        binding = ActivityCourseDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * A missing course or course id ends the screen with a toast. Otherwise IdentityPlatform is
     * installed for this activity and the id is pushed into the view model before the first detail
     * request, which needs both to be non-null.
     */
    override fun initArguments() {
        super.initArguments()
        if (course == null || course!!.courseId == null) {
            ToastUtils.showShort("课程参数错误")
            finish()
        } else {
            IdentityPlatform.getInstance()
                .install(this@CourseDetailActivity)
            courseVM.courseId.value = course!!.courseId
            getUserCourseDetail()
        }
    }

    override fun initView() {
        super.initView()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The fallbacks here and below (an empty Course, id -1) keep initView from failing on a
        // null course that initArguments has already rejected.
        FragmentUtils.replace(
            supportFragmentManager,
            CourseVideoPlayFragment(course ?: Course()),
            R.id.videoLayout,
            CourseVideoPlayFragment::class.java.simpleName
        )
        // Each page comes from its ARouter route and is cast to its fragment class; the cast
        // throws if a route yields anything else.
        fragments.add(
            ARouter.getInstance().build("/app/fragment/course/schedule")
                .withInt("data", course?.courseId ?: -1)
                .navigation() as CourseScheduleFragment
        )
        fragments.add(
            ARouter.getInstance().build("/app/fragment/course/detail")
                .withInt("courseId", course?.courseId ?: -1)
                .navigation() as CourseDetailFragment
        )
        // The comment page gets the whole Course as an object extra, while the other two pages
        // only get the id, under different keys.
        fragments.add(
            ARouter.getInstance().build("/app/fragment/course/comment")
                .withObject("data", course ?: Course())
                .navigation() as CourseCommentFragment
        )

        // Tab taps move the pager with animation; reselecting the current tab does nothing.
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.vp.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other pages stop at started.
        binding.vp.adapter = object :
            FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mPageTitle[position]
            }
        }

        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes feed back into the tab bar, which completes the two-way sync with the tab
            // listener above.
            override fun onPageSelected(position: Int) {
                binding.tabLayout.setCurrentTab(position, true)
            }

        })
        // The adapter is set before this call because the tab bar takes its titles from
        // getPageTitle.
        binding.tabLayout.setViewPager(binding.vp)
    }

    override fun initData() {
        super.initData()
        regToWx()
    }


    /**
     * The receiver registers wxAppId with WeChat again whenever ACTION_REFRESH_WXAPP is broadcast.
     * It is kept in wxReceiver so onDestroy can unregister it.
     */
    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, wxAppId, true)

        // 将应用的appId注册到微信
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                api!!.registerApp(wxAppId)
            }
        }.also { wxReceiver = it }, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP))
    }

    private var wxReceiver: BroadcastReceiver? = null

    /**
     * Unregisters only when regToWx has run, since wxReceiver stays null otherwise.
     */
    override fun onDestroy() {
        wxReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * Reached through the courseShare bus tag. Item tags 0 and 1 share to a WeChat chat or to
     * Moments, 4 copies baseUrl plus the cover path to the clipboard, and any other tag is
     * ignored.
     */
    @BusUtils.Bus(tag = "courseShare")
    fun showShareDialog() {
        QMUIBottomSheet.BottomGridSheetBuilder(this)
            .addItem(
                R.drawable.ic_wechat,
                resources.getString(R.string.text_login_wechat),
                0,
                QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE
            )
            .addItem(
                R.drawable.ic_wechat_time_line,
                resources.getString(R.string.text_weichat_moment),
                1,
                QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE
            )
            .addItem(
                R.drawable.ic_copy_share_link,
                resources.getString(R.string.text_copy_link),
                4,
                QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE
            )
            .setAddCancelBtn(true)
            .setOnSheetItemClickListener { dialog, itemView ->
                dialog.dismiss()
                // Reads back the tag passed as the third argument to addItem, so 0, 1 and 4 here
                // must match the items above.
                val tag = itemView!!.tag as Int
                when (tag) {
                    0 -> {
                        // Title and description fall back to the app name when the course or its
                        // fields are null, and the scene defaults to a chat session.
                        share2Wx(
                            course?.coTitle ?: resources.getString(R.string.app_name),
                            course?.coInfo ?: resources.getString(R.string.app_name)
                        )
                    }
                    1 -> {
                        // Moments needs the installed WeChat to report an API level of at least
                        // TIMELINE_SUPPORTED_SDK_INT; older clients get a toast instead.
                        if (api!!.wxAppSupportAPI >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                            share2Wx(
                                course?.coTitle ?: resources.getString(R.string.app_name),
                                course?.coInfo ?: resources.getString(R.string.app_name),
                                SendMessageToWX.Req.WXSceneTimeline
                            )
                        } else {
                            ToastUtils.showShort("当前微信版本低于微信4.2版本，不支持分享到朋友圈")
                        }
                    }
                    4 -> {
                        Toast.makeText(this@CourseDetailActivity, "复制链接", Toast.LENGTH_SHORT)
                            .show()
                        ClipboardUtils.copyText(App.instance.baseUrl + course?.coPic)
                    }
                    else -> {

                    }
                }
            }
            .build(R.style.bottomSheetGrid)
            .show()
    }

    /**
     * Builds a web page message, then on a new thread loads the cover, shrinks it into thumbData
     * and sends the request. When there is no cover or any step throws, the error handler sends
     * the same message with the launcher icon as its thumbnail.
     */
    private fun share2Wx(title: String, description: String, scene: Int = SendMessageToWX.Req.WXSceneSession) {
        val webpage = WXWebpageObject("http://www.baidu.com")
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        Observable.just(msg)
            .subscribeOn(Schedulers.newThread())
            .observeOn(Schedulers.newThread())
            .subscribe({
                // Without a cover picture, fall back to the app icon in the error handler
                if (course?.coPic.isNullOrBlank()) {
                    throw KotlinNullPointerException()
                }
                // submit(150, 150).get() blocks until Glide has loaded the cover, which is why
                // this work runs off the main thread.
                var thumb = GlideApp.with(this@CourseDetailActivity)
                    .asBitmap()
                    .load(App.instance.baseUrl + course?.coPic)
                    .submit(150, 150).get()
                var thumbDataTmp = ConvertUtils.bitmap2Bytes(thumb)
                // The loop keeps the thumbnail at or under 32 * 1024 = 32768 bytes. For example, a
                // 65536-byte thumbnail gives a rate of 32768 / 65536 = 0.50, which halves both
                // sides of the bitmap; each pass scales the previous pass's bitmap, and the rate is
                // rounded down so it stays below 1.
                while (thumbDataTmp.size > 32 * 1024) {
                    // Another case: 33000 bytes gives 32768 / 33000 = 0.9929, cut to 0.99, so a
                    // thumbnail just over the limit shrinks only slightly and may take several
                    // passes.
                    val rate = BigDecimal(32 * 1024).divide(
                        BigDecimal(thumbDataTmp.size),
                        2,
                        RoundingMode.DOWN
                    ).toFloat()
                    // The last argument recycles the previous bitmap after scaling.
                    thumb = ImageUtils.compressByScale(thumb, rate, rate, true)
                    thumbDataTmp = ConvertUtils.bitmap2Bytes(thumb)
                }
                msg.thumbData = thumbDataTmp
                // The success path and the fallback path build the request the same way and differ
                // only in thumbData.
                val req = SendMessageToWX.Req()
                req.transaction = WxUtils.buildTransaction("webpage")
                req.message = msg
                req.scene = scene
                api!!.sendReq(req)
            }) {
                // Also reached when Glide or compression throws, not only for a blank cover. The
                // launcher icon goes in without the 32 KB shrinking loop.
                val launcherIcon = BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
                msg.thumbData = ConvertUtils.bitmap2Bytes(launcherIcon)
                val req = SendMessageToWX.Req()
                req.transaction = WxUtils.buildTransaction("webpage")
                req.message = msg
                req.scene = scene

                api!!.sendReq(req)
            }

    }

    /**
     * Also fired through the refreshCourseDetail bus tag. course and its id must be non-null,
     * which initArguments checks before its own call.
     */
    @BusUtils.Bus(tag = "refreshCourseDetail")
    fun getUserCourseDetail() {
        LoadUtils.show(this)
        LogUtils.d("请求用户课程详情")
        courseVM.getUserCourseDetail(course!!.courseId!!)
    }

    override fun isFitStatusBar(): Boolean {
        return false
    }
}
