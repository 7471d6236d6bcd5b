package com.peltetro.learningapp

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.google.gson.JsonObject
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.card.BuyLearnCardActivity
import com.peltetro.learningapp.activity.card.SelectStudyCardActivity
import com.peltetro.learningapp.activity.course.CourseDetailActivity
import com.peltetro.learningapp.activity.course.SearchCourseActivity
import com.peltetro.learningapp.activity.pay.PayResultActivity
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.bean.card.Card
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.fragment.main.learn.BuyLearnCardFragment
import com.peltetro.learningapp.fragment.main.learn.CourseListFilterFragment
import com.peltetro.learningapp.fragment.main.learn.ReeducationFragment
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BuyTest : AppTestBase() {

    /**
     * Filters by each stored order's usersId field. Tests compare its size before and after a tap,
     * so seeded orders don't matter and exactly one new order is proven.
     */
    private fun ordersOf(user: Int) = backend.orders.values.filter { it.get("usersId").asInt == user }

    /** Picks a row of the latest pay sheet by its label. */
    private fun payWith(label: Int) {
        // the sheet may come after a loading dialog: click its row once it shows
        waitFor {
            // runCatching turns any failure here into false: no dialog yet, a dialog not showing,
            // or a label not found. The condition then simply isn't met yet instead of throwing.
            runCatching {
                val sheet = ShadowDialog.getLatestDialog()
                check(sheet.isShowing)
                // The label is a string resource resolved through the sheet's own context, so it
                // matches the text the row shows.
                JobsUi.clickText(sheet.window!!.decorView, sheet.context.getString(label))
            }.isSuccess
        }
    }

    @Test
    fun learnListOpensAnOwnedCourseAndOffersThePaySheetForAPaidOne() {
        // Signing in before the activity is built makes the learn screens load data for user 1.
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 of the main pager is where the inner learn pager appears, and that pager is
        // expected to have 5 pages before one is picked.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        waitFor { (main.findViewById<ViewPager>(R.id.learnModelVp)?.adapter?.count ?: 0) == 5 }
        main.findViewById<ViewPager>(R.id.learnModelVp).currentItem = 4
        // The page is matched by type 5 and a non-null view, since a fragment without a view has
        // no list to read yet.
        waitFor { JobsUi.fragments(main).any { it is ReeducationFragment && it.type == 5 && it.view != null } }
        val page = JobsUi.fragments(main).first { it is ReeducationFragment && it.type == 5 && it.view != null }
        // The course list sits in a CourseListFilterFragment nested in that page, so it is found
        // through the page's childFragmentManager rather than the activity's.
        val list = JobsUi.fragments(page.childFragmentManager).first { it is CourseListFilterFragment }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The exact order matters, because the clicks below rely on row 0 being course 17 and row
        // 1 being course 18.
        waitFor { JobsUi.data<Course>(list).map { it.courseId } == listOf(17, 18, 20) }

        // free course 17 is the user's: enrolled, then opened on the course screen
        JobsUi.clickRow(list, 0)
        // The started intent is captured inside the condition through also, so the intent that
        // ended the wait is the one checked.
        var opened: android.content.Intent? = null
        waitFor { JobsUi.nextStarted()?.also { opened = it } != null }
        assertEquals(CourseDetailActivity::class.java.name, opened!!.component!!.className)
        assertNotNull(backend.enrolmentOf(1, 17))

        // paid course 18: pay sheet; Alipay creates the order, which stays unpaid
        val before = ordersOf(1).size
        JobsUi.clickRow(list, 1)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        payWith(R.string.text_ali_pay)
        waitFor { ordersOf(1).size == before + 1 }
        val order = ordersOf(1).last()
        // The three fields are compared as one list so a failure shows all of them: course 18, pay
        // type 0 and status 0.
        assertEquals(listOf(18, 0, 0), listOf(order.get("courseId").asInt, order.get("orPayType").asInt, order.get("orStatus").asInt))
        assertEquals("支付宝支付", JobsUi.toast())
        // After 300 ms of idling, the order found by its prepay id must still be unpaid, and no
        // enrolment in course 18 may exist.
        JobsUi.idle(300)
        assertEquals(0, backend.findOrder(order.get("orOtherPrepayId").asString)!!.get("orStatus").asInt)
        assertNull(backend.enrolmentOf(1, 18))

        // WeChat is not installed: the app says so and creates no order
        JobsUi.clickRow(list, 1)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Choosing WeChat on the second sheet must leave the count at before + 1, even after a
        // further 200 ms.
        payWith(R.string.text_wechat_pay)
        assertEquals("当前设备未安装微信", JobsUi.toast())
        JobsUi.idle(200)
        assertEquals(before + 1, ordersOf(1).size)
    }

    /**
     * Builds a stored, unpaid card order for user 1 (orType 1, card 1, status 0, amount 80.00)
     * tied to the given prepay id. For example, id 90 gets trade number LA90.
     */
    private fun order(id: Int, prepay: String) = JsonObject().apply {
        addProperty("orId", id); addProperty("usersId", 1); addProperty("orType", 1); addProperty("cardId", 1)
        addProperty("orPayType", 0); addProperty("amount", "80.00"); addProperty("orStatus", 0)
        addProperty("createTime", "2026-01-01 10:00:00"); addProperty("orOutTradeNo", "LA$id"); addProperty("orOtherPrepayId", prepay)
    }

    @Test
    fun payResultPollsThreeTimesBeforeFailingAndShowsSuccessForAPaidOrder() {
        signIn()
        // With a TestScheduler as the computation scheduler, timers on it fire only when the test
        // advances the clock, so each poll happens at a known step.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            backend.orders[90] = order(90, "ali-unpaid")
            backend.orders[91] = order(91, "ali-paid")
            // Counts requests to the order-status endpoint that carried the given prepay id, which
            // is the number of polls one screen has sent.
            fun polls(prepay: String) = backend.requests.count { it.path.endsWith("order/findOrderStatus") && it.fields["orOtherPrepayId"] == prepay }

            // The screen is opened through the router with the prepay id as data and type 2. The
            // intent the router started is then used to build the activity.
            ARouter.getInstance().build("/app/activity/pay/result").withString("data", "ali-unpaid").withInt("type", 2).navigation()
            val unpaid = Robolectric.buildActivity(PayResultActivity::class.java, JobsUi.nextStarted()!!).setup().get()
            val text = unpaid.findViewById<TextView>(R.id.payStatusDescription)
            // Each 3-second step must add exactly one poll while the waiting text stays. After the
            // third poll, the failure text and the icon must show.
            for (n in 1..3) {
                assertEquals("正在获取订单结果...", text.text.toString())
                clock.advanceTimeBy(3, TimeUnit.SECONDS)
                waitFor { polls("ali-unpaid") == n }
                JobsUi.idle(150)
            }
            assertEquals(unpaid.getString(R.string.text_pay_file), text.text.toString())
            assertEquals(View.VISIBLE, unpaid.findViewById<View>(R.id.icon).visibility)

            // The order is marked paid before this screen opens, so the first poll already finds
            // it paid.
            assertTrue(backend.markOrderPaid("ali-paid"))
            ARouter.getInstance().build("/app/activity/pay/result").withString("data", "ali-paid").withInt("type", 2).navigation()
            val paid = Robolectric.buildActivity(PayResultActivity::class.java, JobsUi.nextStarted()!!).setup().get()
            clock.advanceTimeBy(3, TimeUnit.SECONDS)
            waitFor { paid.findViewById<TextView>(R.id.payStatusDescription).text.toString() == paid.getString(R.string.text_pay_success) }
            // no course came with a card purchase: the code goes on to the course screen and closes
            waitFor { paid.isFinishing }
            assertEquals(CourseDetailActivity::class.java.name, JobsUi.nextStarted()!!.component!!.className)
            // Advancing two more 3-second periods must add no poll, which shows polling stops once
            // the order is paid.
            clock.advanceTimeBy(6, TimeUnit.SECONDS)
            JobsUi.idle(150)
            assertEquals(1, polls("ali-paid"))

            // opened without an order id: the error is shown and nothing is polled
            val errors = mutableListOf<Throwable>()
            RxJavaPlugins.setErrorHandler { errors += it }
            ARouter.getInstance().build("/app/activity/pay/result").withInt("type", 2).navigation()
            Robolectric.buildActivity(PayResultActivity::class.java, JobsUi.nextStarted()!!).setup()
            assertEquals("参数错误", JobsUi.toast())
            clock.advanceTimeBy(9, TimeUnit.SECONDS)
            JobsUi.idle(150)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun buyCardScreenHasAllAndModuleTabsAndBuyingLeavesTheOrderUnpaid() {
        signIn()
        ARouter.getInstance().build("/app/activity/learn/buyLearnCard").navigation()
        // The controller is kept so the screen can be destroyed at the end and its receivers
        // counted.
        val controller = Robolectric.buildActivity(BuyLearnCardActivity::class.java, JobsUi.nextStarted()!!).setup()
        val screen = controller.get()
        val tabs = screen.findViewById<QMUITabSegment2>(R.id.bueCardTabSegment)
        waitFor { tabs.tabCount == 6 }
        // Finds the card list of the BuyLearnCardFragment for one module once its view exists.
        // Module -1 is the page shown first, expected to list 6 cards.
        fun cards(module: Int): RecyclerView {
            waitFor { JobsUi.fragments(screen).any { it is BuyLearnCardFragment && it.moduleId == module && it.view != null } }
            return JobsUi.fragments(screen).first { it is BuyLearnCardFragment && it.moduleId == module && it.view != null }
                .requireView().findViewById(R.id.recyclerView)
        }
        val all = cards(-1)
        waitFor { JobsUi.data<Card>(all).size == 6 }
        // Page 2 is selected before its fragment is looked up, so that page gets a view.
        screen.findViewById<ViewPager2>(R.id.buyCardViewPager).currentItem = 2
        val emergency = cards(2)
        waitFor { JobsUi.data<Card>(emergency).map { it.caTitle } == listOf("急诊急救专项学习卡") }

        val before = ordersOf(1).size
        // Clicks the row's buy button, then idles the main looper so the pay sheet is up before
        // payWith looks for it.
        JobsUi.row(emergency, 0).findViewById<View>(R.id.toBuy).performClick()
        ShadowLooper.idleMainLooper()
        payWith(R.string.text_ali_pay)
        waitFor { ordersOf(1).size == before + 1 }
        val order = ordersOf(1).last()
        // orType 1 with card 3 and status 0: a card order that is still unpaid after the Alipay
        // step.
        assertEquals(listOf(1, 3, 0), listOf(order.get("orType").asInt, order.get("cardId").asInt, order.get("orStatus").asInt))
        JobsUi.idle(300)
        // While the order is unpaid, no screen may start and the buy screen must stay open.
        assertNull(JobsUi.nextStarted())
        assertFalse(screen.isFinishing)
        // each card page's WeChat receiver leaves with its page
        assertTrue(JobsUi.wxReceivers() > 0)
        controller.pause().stop().destroy()
        assertEquals(0, JobsUi.wxReceivers())
    }

    /**
     * Opens search with the keyword, expects exactly one course and taps it. That tap must start
     * the card chooser, which is built from the same intent and returned.
     */
    private fun selectCardsFor(keyword: String): SelectStudyCardActivity {
        ARouter.getInstance().build("/app/activity/search/course").withString("searchKey", keyword).navigation()
        val search = Robolectric.buildActivity(SearchCourseActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { JobsUi.data<Course>(list).size == 1 }
        JobsUi.clickRow(list, 0)
        var intent: android.content.Intent? = null
        waitFor { JobsUi.nextStarted()?.also { intent = it } != null }
        assertEquals(SelectStudyCardActivity::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(SelectStudyCardActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the row index of the card with that biId, or -1 from indexOfFirst if it isn't
     * listed. It waits only until the list is non-empty.
     */
    private fun cardRow(screen: SelectStudyCardActivity, biId: Int): Int {
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { JobsUi.data<BindCard>(rv).isNotEmpty() }
        return JobsUi.data<BindCard>(rv).indexOfFirst { it.biId == biId }
    }

    private fun submit(screen: SelectStudyCardActivity) {
        JobsUi.idle(1100) // the submit button takes one tap a second
        screen.findViewById<View>(R.id.submit).performClick()
        // Idling right after the click lets the toasts and dialogs it raises be read at once.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun studyCardGrantsTheCoursesCreditsFromTheChosenCard() {
        signIn()
        val screen = selectCardsFor("医患沟通") // card-type course 5, 2 credits, credits from a card
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Only cards 1 and 3 are offered, in any order, before card 1 is picked.
        waitFor { JobsUi.data<BindCard>(rv).map { it.biId }.toSet() == setOf(1, 3) }
        JobsUi.clickRow(rv, cardRow(screen, 1))
        submit(screen)
        // the backend spends the credits before it stores the score row: wait for the row
        waitFor { backend.scores.values.any { it.get("usersId").asInt == 1 && it.get("courseId").asInt == 5 } }
        // Card 1's realScore is expected at 7 once the score row for course 5 exists.
        assertEquals(7, backend.binds[1]!!.get("realScore").asInt)
        // the tip shows 1.5 s after the answer, then the screen closes
        waitFor { screen.isFinishing }
    }

    @Test
    fun cardWithTooFewCreditsAndSubmitWithoutCardAreRefusedAndABindingCourseOpens() {
        signIn()
        backend.binds[1]!!.addProperty("realScore", 9) // 1 credit left, course 5 needs 2
        val screen = selectCardsFor("医患沟通")
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Submitting with no card chosen must be refused with a toast.
        submit(screen)
        assertEquals("请选择一张学习卡", JobsUi.toast())
        // Picking card 1 only warns and the choice stands, so the next submit reaches the refusal
        // dialog.
        JobsUi.clickRow(rv, cardRow(screen, 1))
        assertEquals("请选择适当的学分卡获取学分", JobsUi.toast())
        submit(screen)
        val refusal = ShadowDialog.getLatestDialog()
        assertEquals("选择失败，该卡学分不够", refusal.findViewById<TextView>(android.R.id.message).text.toString())
        refusal.dismiss()
        // a reload (as after buying a card) drops the choice: card 1, used up meanwhile, has left the list
        backend.binds[1]!!.addProperty("realScore", 10)
        BusUtils.post("refreshBindCardList")
        waitFor { JobsUi.data<BindCard>(rv).map { it.biId } == listOf(3) }
        // The submit below raises the same text as before, so toasts are reset to make sure the
        // assertion reads a new one.
        ShadowToast.reset()
        submit(screen)
        assertEquals("请选择一张学习卡", JobsUi.toast())
        // The refused submit left card 3 untouched.
        assertEquals(0, backend.binds[3]!!.get("realScore").asInt)
        // Card 1 goes back to 9, so the check after spending from card 3 can show that card 1 was
        // left alone.
        backend.binds[1]!!.addProperty("realScore", 9)
        JobsUi.clickRow(rv, cardRow(screen, 3)) // 30 credits
        submit(screen)
        // Card 3's realScore rises from 0 to 2, the course's credits.
        waitFor { backend.binds[3]!!.get("realScore").asInt == 2 }
        assertEquals(9, backend.binds[1]!!.get("realScore").asInt)

        // a course that binds to the card (coUse 1): user 3's nursing card opens course 15
        signIn(3)
        val binding = selectCardsFor("静脉输液")
        submit(binding)
        assertEquals("请选择一张学习卡", JobsUi.toast())
        JobsUi.clickRow(binding.findViewById(R.id.recyclerView), cardRow(binding, 4))
        submit(binding)
        var opened: android.content.Intent? = null
        waitFor { JobsUi.nextStarted()?.also { opened = it } != null }
        assertEquals(CourseDetailActivity::class.java.name, opened!!.component!!.className)
        // The enrolment of user 3 in course 15 must record card 4 as bindId. After that, card 4's
        // realScore must be 3 and the chooser must be closing.
        assertEquals(4, backend.enrolmentOf(3, 15)!!.get("bindId").asInt)
        assertEquals(3, backend.binds[4]!!.get("realScore").asInt)
        assertTrue(binding.isFinishing)
    }
}
