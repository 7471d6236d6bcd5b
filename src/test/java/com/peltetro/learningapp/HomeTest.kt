/*
 * Exercises the Home tab, the message list, news list and detail, the web page screen and the
 * Service tab. Screens are opened by router path. The intent that navigation records on the shadow
 * application is taken with `started()` and handed to Robolectric's activity builder, so the test
 * builds each screen itself. Fragments are found through the main screen's fragment manager, or
 * the Learn tab's child manager, once resumed. Lists are measured and laid out by hand before
 * their rows are read or clicked. Tests seed the backend's modules, notices and notice-user rows
 * first, then check both the views and the backend state they change.
 */
package com.peltetro.learningapp

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.peltetro.learningapp.activity.BrowserActivity
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.message.MessageDetailActivity
import com.peltetro.learningapp.activity.message.MessageListActivity
import com.peltetro.learningapp.activity.mine.BindMobileActivity
import com.peltetro.learningapp.activity.news.NewsDetailActivity
import com.peltetro.learningapp.adapter.news.NewsAdapter
import com.peltetro.learningapp.fragment.main.HomeFragment
import com.peltetro.learningapp.fragment.main.NewsFragment
import com.peltetro.learningapp.fragment.main.LearningFragment
import com.peltetro.learningapp.fragment.main.ServiceFragment
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** J7-J11: Home tab, messages, news, the web page screen, the Service tab. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {

    /**
     * A getter, so each access reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call removes one recorded intent, so calls must follow the navigations in the same
     * order.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * `setup()` runs the main screen through create, start, resume and visible before it is
     * returned.
     */
    private fun main(): MainActivity {
        ARouter.getInstance().build("/app/activity/home").navigation()
        return Robolectric.buildActivity(MainActivity::class.java, started()).setup().get()
    }

    /**
     * Waits until the Home fragment is resumed so its view exists before `requireView`.
     */
    private fun home(main: MainActivity): HomeFragment {
        waitUntil { main.supportFragmentManager.fragments.any { it is HomeFragment && it.isResumed } }
        return main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    }

    /**
     * Measures at exactly 1080 wide and at most 4000 high, then lays out at the measured height. A
     * row beyond that has no holder and the `!!` fails.
     */
    private fun RecyclerView.item(pos: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Reads each row's title text and drops rows that have no title view.
     */
    private fun RecyclerView.titles(): List<String> = (0 until adapter!!.itemCount).mapNotNull {
        item(it).findViewById<TextView>(R.id.title)?.text?.toString()
    }

    /**
     * Returns null when no toast has been shown or its view has no message text view.
     */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    // ---- J7 --------------------------------------------------------------------------------------

    @Test
    fun homeShowsBannerModulesAndLatestNoticesWhichOpenAndMarkRead() {
        // User 2 is signed in. The notice and banner checks below depend on that user's seeded
        // notice rows.
        signIn(2)
        val main = main()
        val view = home(main).requireView()
        val banner = view.findViewById<Banner<*, *>>(R.id.banner)
        val notices = view.findViewById<RecyclerView>(R.id.noticeList)
        val grid = view.findViewById<RecyclerView>(R.id.column)
        // Three waits, because the modules, notices and banner each load through their own
        // request.
        waitUntil { grid.adapter!!.itemCount == 5 }
        waitUntil { (notices.adapter as com.peltetro.learningapp.adapter.msg.MsgAdapter).data.size == 5 }
        waitUntil { banner.realCount > 0 }
        // The banner shows only the backend banners whose `modularId` is 0.
        assertEquals(backend.banners.values.count { it["modularId"].asInt == 0 }, banner.realCount)
        assertEquals(listOf("继续教育", "专项培训", "医师规范化培训", "护士规范化培训", "精品课程"), grid.titles())
        assertEquals("心肺复苏普及周活动", notices.titles().first())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loadMoreData).visibility)

        // a notice without a URL opens its detail and is marked read
        notices.item(0).performClick()
        // The detail screen is built from the intent the notice tap recorded.
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, started()).setup().get()
        assertEquals("心肺复苏普及周活动", detail.findViewById<TextView>(R.id.msgTitle).text.toString())
        assertEquals("活动期间相关课程限时免费。", detail.findViewById<TextView>(R.id.msgContent).text.toString())
        assertEquals("2025-06-16 08:00:00", detail.findViewById<TextView>(R.id.time).text.toString())
        // `single` requires exactly one notice-user row for user 2 and notice 6, and its
        // `noUStatus` must have become 1 (read).
        waitUntil { backend.noticeUsers.values.single { it["usersId"].asInt == 2 && it["noticeId"].asInt == 6 }["noUStatus"].asInt == 1 }
        // The list's unread flag for that notice hides once the read state comes back.
        waitUntil { notices.item(0).findViewById<View>(R.id.unreadFlag).visibility == View.GONE }

        // one with a URL opens the web page screen
        val withUrl = notices.titles().indexOf("学习卡使用说明")
        notices.item(withUrl).performClick()
        val page = started()
        assertEquals(BrowserActivity::class.java.name, page.component!!.className)
        assertEquals("学习卡使用说明", page.getStringExtra("title"))
        assertEquals(App.instance.baseUrl + "files/help/card.html", page.getStringExtra("url"))

        view.findViewById<View>(R.id.loadMoreData).performClick()
        assertEquals(MessageListActivity::class.java.name, started().component!!.className)

        // module 3 opens the third page of the Learn tab
        grid.item(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        waitUntil { main.supportFragmentManager.fragments.any { it is LearningFragment && it.isResumed } }
        val learn = main.supportFragmentManager.fragments.first { it is LearningFragment }
        waitUntil { learn.requireView().findViewById<ViewPager>(R.id.learnModelVp).currentItem == 2 }
    }

    /**
     * User 2 gets the real-name prompt for the added sixth module, and accepting it opens the
     * mobile binding screen while the tab stays on Home. User 1 goes straight to the Learn tab's
     * page 5.
     */
    @Test
    fun otherModuleAsksAnUnverifiedUserToVerifyAndOpensItsLearnPageForAVerifiedOne() {
        // Adds a sixth module to the five seeded ones, so the grid has 6 items and position 5 is
        // this module.
        backend.modules[6] = JsonObject().apply { addProperty("moId", 6); addProperty("moName", "学习档案"); addProperty("moStatus", 1) }
        signIn(2)
        val main = main()
        val grid = home(main).requireView().findViewById<RecyclerView>(R.id.column)
        waitUntil { grid.adapter!!.itemCount == 6 }
        grid.item(5).performClick()
        // The cast fails if the latest dialog is not an AppCompat alert.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.title_real_name_authentication_warn),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(BindMobileActivity::class.java.name, started().component!!.className)
        // The main pager stays on Home, so the prompt led elsewhere instead of to the Learn tab.
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewpager).currentItem)

        // a verified user goes to that module's page of the Learn tab
        signIn(1)
        val again = main()
        val grid2 = home(again).requireView().findViewById<RecyclerView>(R.id.column)
        waitUntil { grid2.adapter!!.itemCount == 6 }
        grid2.item(5).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, again.findViewById<ViewPager>(R.id.viewpager).currentItem)
        waitUntil { again.supportFragmentManager.fragments.any { it is LearningFragment && it.isResumed } }
        val learn = again.supportFragmentManager.fragments.first { it is LearningFragment }
        waitUntil { learn.requireView().findViewById<ViewPager>(R.id.learnModelVp).currentItem == 5 }
    }

    // ---- J8 --------------------------------------------------------------------------------------

    @Test
    fun messageListPagesRefreshesAndOpensNotices() {
        signIn(1)
        // 20 notices for user 1, so the list has two pages of 15
        for (n in 7..20) {
            backend.notices[n] = JsonObject().apply {
                addProperty("noId", n); addProperty("noTitle", "通知$n"); addProperty("noContent", "内容$n")
                addProperty("noType", 1); addProperty("noStatus", 1); addProperty("noCreatetime", "2025-07-%02d 08:00:00".format(n))
            }
            // New notice-user ids continue after the largest existing key, so seeded rows are not
            // overwritten.
            val id = backend.noticeUsers.keys.max() + 1
            backend.noticeUsers[id] = JsonObject().apply {
                addProperty("noUId", id); addProperty("usersId", 1); addProperty("noticeId", n); addProperty("noUStatus", 0)
            }
        }
        ARouter.getInstance().build("/app/activity/message/list").navigation()
        val list = Robolectric.buildActivity(MessageListActivity::class.java, started()).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter as com.peltetro.learningapp.adapter.msg.MsgAdapter
        waitUntil { adapter.data.size == 15 }
        // The newest notice, 20, comes first.
        assertEquals("通知20", adapter.data[0].notice!!.noTitle)
        adapter.loadMoreModule.loadMoreToLoading() // the user scrolled to the end
        waitUntil { adapter.data.size == 20 }
        // Pulling to refresh goes back to page 1, 15 rows rather than 35, so load-more can fetch
        // page 2 again.
        JobsUi.pull(list.findViewById(R.id.swipeRefreshLayout))
        waitUntil { adapter.data.size == 15 }
        adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size == 20 }
        // 20 distinct notice ids show the refresh and second load-more left no duplicates.
        assertEquals(20, adapter.data.map { it.noticeId }.distinct().size)

        rv.item(0).performClick()
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, started()).setup().get()
        assertEquals("通知20", detail.findViewById<TextView>(R.id.msgTitle).text.toString())
        // Opening the detail marks the row read in both the list and the backend.
        waitUntil { adapter.data[0].noUStatus == 1 }
        assertEquals(1, backend.noticeUsers.values.single { it["usersId"].asInt == 1 && it["noticeId"].asInt == 20 }["noUStatus"].asInt)
    }

    // ---- J9 --------------------------------------------------------------------------------------

    @Test
    fun newsPageListsNewsWhoseDetailShowsThePageAndSharesThroughWeChat() {
        // a module besides the five course modules: the Learn tab shows the news for it
        backend.modules[6] = JsonObject().apply { addProperty("moId", 6); addProperty("moName", "新闻资讯"); addProperty("moStatus", 1) }
        // User 1 opens the Learn tab, whose pager has one page per module: five course modules
        // plus the news module.
        signIn(1)
        val main = main()
        // The tab layout's first child holds the tab views, so child 1 is the Learn tab.
        val tabs = main.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        tabs.getChildAt(1).performClick()
        waitUntil { (main.findViewById<ViewPager>(R.id.learnModelVp)?.adapter?.count ?: 0) == 6 }
        main.findViewById<ViewPager>(R.id.learnModelVp).currentItem = 5
        waitUntil { main.supportFragmentManager.fragments.any { it is LearningFragment } }
        val learn = main.supportFragmentManager.fragments.first { it is LearningFragment }
        // The news list lives in the Learn fragment's child fragment manager, not the activity's.
        waitUntil { learn.childFragmentManager.fragments.any { it is NewsFragment && it.isResumed } }
        val news = learn.childFragmentManager.fragments.first { it is NewsFragment }
        val rv = news.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter as NewsAdapter
        waitUntil { adapter.data.size == 6 }
        assertEquals("关于年度学分审核工作的通知", rv.item(0).findViewById<TextView>(R.id.newTitle).text.toString())
        // pulled down: the first page again, not appended
        JobsUi.pull(news.requireView().findViewById(R.id.swipeRefreshInclude))
        // The expected size equals the current one, so a wait-for-condition would pass at once.
        // Waiting a fixed 300 ms lets an appended page show up if one came.
        settleFor(300)
        assertEquals(6, adapter.data.size)

        rv.item(0).performClick()
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, started()).setup().get()
        assertEquals("关于年度学分审核工作的通知", detail.findViewById<TextView>(R.id.middle_text).text.toString())
        val web = webViewOf(detail.window.decorView)!!
        // The detail page loads the news page under the base URL with the news id 6 in its
        // fragment.
        assertEquals(App.instance.baseUrl + "#newsDetail?neId=6", shadowOf(web).lastLoadedUrl)

        // share: moments is refused by the WeChat SDK's answer (not installed), a chat share starts nothing
        Thread.sleep(250); detail.findViewById<View>(R.id.right_view).performClick() // the bar takes one tap per 200 ms
        // Choosing moments yields the version toast checked below, and no share happens.
        clickSheetItem(detail.getString(R.string.text_weichat_moment))
        assertEquals("当前微信版本低于微信4.2版本，不支持分享到朋友圈", toast())
        Thread.sleep(250); detail.findViewById<View>(R.id.right_view).performClick() // the bar takes one tap per 200 ms
        clickSheetItem(detail.getString(R.string.text_login_wechat))
        // A chat share records no activity start.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        Thread.sleep(250); detail.findViewById<View>(R.id.right_view).performClick() // the bar takes one tap per 200 ms
        clickSheetItem(detail.getString(R.string.text_copy_link))
        val clip = app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals(App.instance.baseUrl + "#newsDetail?neId=6", clip.getItemAt(0).text.toString())
    }

    /**
     * Idles the main looper every 10 ms until `ms` of wall time has passed, so responses that
     * arrive meanwhile get handled.
     */
    private fun settleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
    }

    /** Taps the item labelled [label] in the share sheet on screen. */
    private fun clickSheetItem(label: String) {
        // Idles first so the sheet opened by the last tap is showing.
        ShadowLooper.idleMainLooper()
        // Takes the most recently shown dialog that is still showing; `last` throws if there is
        // none.
        val sheet = ShadowDialog.getShownDialogs().last { it.isShowing }
        // A depth-first search for the first TextView whose text equals `label` exactly.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var target = find(sheet.window!!.decorView)!!
        // The label may sit inside a clickable container, so this climbs to the nearest ancestor
        // with a click listener. If none has one, the cast fails when the parent is no longer a
        // View.
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
        ShadowLooper.idleMainLooper()
    }

    // ---- J10 -------------------------------------------------------------------------------------

    private fun browser(title: String, url: String): BrowserActivity {
        // Passes the title and URL as string extras, the same keys the web page screen reads.
        ARouter.getInstance().build("/app/activity/browser").withString("title", title).withString("url", url).navigation()
        return Robolectric.buildActivity(BrowserActivity::class.java, started()).setup().get()
    }

    /**
     * Returns the first WebView found depth-first, or null when the screen created none.
     */
    private fun webViewOf(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webViewOf(v.getChildAt(it)) }
        else -> null
    }

    /**
     * The close control stays hidden until the page reports 100 % progress; tapping it then
     * finishes the screen.
     */
    @Test
    fun webPageShowsTitleLoadsUrlAndOffersCloseOnceLoaded() {
        val url = App.instance.baseUrl + "files/help/card.html"
        val page = browser("学习卡使用说明", url)
        assertEquals("学习卡使用说明", page.findViewById<TextView>(R.id.middle_text).text.toString())
        val web = webViewOf(page.window.decorView)!!
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val close = page.findViewById<ImageView>(R.id.toLeftImg)
        // Hidden before the page reports any progress.
        assertEquals(View.GONE, close.visibility)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100) // the page finished loading
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(page.isFinishing)
    }

    /**
     * Back first steps through the WebView's history and finishes only when there is nothing to go
     * back to. An empty URL shows a toast, creates no WebView, and back then finishes the screen.
     */
    @Test
    fun webPageBackStepsThroughHistoryAndAnEmptyUrlIsRefused() {
        val page = browser("帮助", App.instance.baseUrl + "files/help/card.html")
        val web = webViewOf(page.window.decorView)!!
        // the page loaded, then a link on it was followed
        shadowOf(web).pushEntryToHistory(App.instance.baseUrl + "files/help/card.html")
        shadowOf(web).pushEntryToHistory(App.instance.baseUrl + "files/help/more.html")
        page.onBackPressed()
        assertFalse(page.isFinishing)
        assertEquals(1, shadowOf(web).goBackInvocations)
        // The second back press finds no page to go back to, so it finishes the screen.
        page.onBackPressed()
        assertTrue(page.isFinishing)

        // An empty URL is refused with a toast and no WebView is created.
        val empty = browser("帮助", "")
        assertEquals("url不能为空", toast())
        assertEquals(null, webViewOf(empty.window.decorView))
        empty.onBackPressed()
        assertTrue(empty.isFinishing)
    }

    // ---- J11 -------------------------------------------------------------------------------------

    @Test
    fun serviceTabShowsTitleAndQrCode() {
        // No sign-in is needed; the Service tab shows a fixed title and image.
        val main = main()
        val tabs = main.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        // Tab 2 of the tab strip is the Service tab.
        tabs.getChildAt(2).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is ServiceFragment && it.isResumed } }
        val view = main.supportFragmentManager.fragments.first { it is ServiceFragment }.requireView()
        assertEquals(app.getString(R.string.fragment_service_title), view.findViewById<TextView>(R.id.title).text.toString())
        val qr = view.findViewById<ImageView>(R.id.qrcode).drawable
        assertNotNull(qr)
        // The QR image must be built from the service QR drawable resource.
        assertEquals(R.drawable.ic_service_qrcode, shadowOf(qr).createdFromResId)
    }
}
