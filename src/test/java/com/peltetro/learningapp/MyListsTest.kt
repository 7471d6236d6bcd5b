/*
 * Drives the signed-in user's card, order and course list screens under Robolectric and checks
 * their rows against the test backend's records. Each test signs in, then `open` navigates to the
 * screen's ARouter path and builds the activity from the intent that navigation recorded. `list`
 * finds the RecyclerView of the tab whose fragment matches a predicate, and `showTab` switches the
 * ViewPager so the next tab's fragment gets created. Rows load asynchronously, so every check
 * waits with waitFor before comparing, and taps are then checked against the backend's binds,
 * requests and orders.
 */
package com.peltetro.learningapp

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.activity.card.CardDetailActivity
import com.peltetro.learningapp.activity.course.CourseDetailActivity
import com.peltetro.learningapp.activity.mine.MyCardActivity
import com.peltetro.learningapp.activity.mine.MyCourseActivity
import com.peltetro.learningapp.activity.mine.MyOrderActivity
import com.peltetro.learningapp.activity.order.OrderDetailActivity
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.fragment.mine.MyCardFragment
import com.peltetro.learningapp.fragment.mine.MyCourseFragment
import com.peltetro.learningapp.fragment.mine.MyOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyListsTest : AppTestBase() {

    /**
     * Navigation only records the start. The activity is built and set up from that recorded
     * intent, so it receives the extras the route put in. The `!!` fails the test when the path
     * started nothing.
     */
    private fun <A : FragmentActivity> open(path: String, cls: Class<A>): A {
        ARouter.getInstance().build(path).navigation()
        return Robolectric.buildActivity(cls, JobsUi.nextStarted()!!).setup().get()
    }

    /** The list of the tab whose fragment matches [tab]. */
    private fun list(screen: FragmentActivity, tab: (Any) -> Boolean): RecyclerView {
        // A ViewPager page's fragment has a view only once its page is created, so the wait also
        // requires `view != null`. A matching fragment that has no view yet is skipped.
        waitFor { JobsUi.fragments(screen).any { tab(it) && it.view != null } }
        // After the wait, `first` applies the same predicate again and returns the view with id
        // column inside that fragment's view.
        return JobsUi.fragments(screen).first { tab(it) && it.view != null }.requireView().findViewById(R.id.column)
    }

    private fun showTab(screen: FragmentActivity, index: Int) {
        // Setting currentItem only queues page work. Idling the main looper attaches the new
        // page's fragment before `list` looks for it.
        screen.findViewById<ViewPager>(R.id.vp).currentItem = index
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun myCardsShowUsableAndCompletedTabsAddACardAndOpenItsDetail() {
        signIn()
        val screen = open("/app/activity/mine/learnCard", MyCardActivity::class.java)
        // The usable tab lists binds 3 and 1, in that order.
        val usable = list(screen) { it is MyCardFragment && it.type == MyCardActivity.TYPE_USABLE }
        waitFor { JobsUi.data<BindCard>(usable).map { it.biId } == listOf(3, 1) }
        // Tab index 1 holds the completed cards, and selecting it creates that page's fragment.
        showTab(screen, 1)
        val done = list(screen) { it is MyCardFragment && it.type == MyCardActivity.TYPE_COMPLETE }
        waitFor { JobsUi.data<BindCard>(done).map { it.card?.caTitle } == listOf("急诊急救专项学习卡") }
        // Back on the usable tab, the list the added card is expected to join.
        showTab(screen, 0)

        // The title bar's right button opens the add-card dialog. The looper is idled so
        // ShadowDialog can return it.
        screen.findViewById<View>(R.id.right_view).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        // Bind count before any tap, so the refused attempt can be shown to add nothing.
        val binds = backend.binds.size
        dialog.findViewById<EditText>(R.id.cardNo).setText("JX0102")
        dialog.findViewById<EditText>(R.id.cardPwd).setText("000000")
        dialog.findViewById<View>(R.id.confirm).performClick() // at once: the tap reads what is typed
        // With the first password the lookup (cardinfo/select) is sent, but 300 ms later the
        // dialog is still open and no bind was added.
        waitFor { backend.requests.any { it.path.endsWith("cardinfo/select") } }
        JobsUi.idle(300)
        assertTrue(dialog.isShowing)
        assertEquals(binds, backend.binds.size)

        dialog.findViewById<EditText>(R.id.cardPwd).setText("820207")
        // The pause of more than a second separates this tap from the first one.
        JobsUi.idle(1100)
        dialog.findViewById<View>(R.id.confirm).performClick()
        waitFor { !dialog.isShowing }
        JobsUi.idle(500)
        // one bind for the one tap that found the card, not one per earlier tap
        assertEquals(1, backend.requests.count { it.path.endsWith("bind/insert") })
        assertEquals("添加成功", JobsUi.toast())
        // The new bind becomes a third usable row and comes first, carrying the typed card number.
        waitFor { JobsUi.data<BindCard>(usable).size == 3 }
        assertEquals("JX0102", JobsUi.data<BindCard>(usable).first().infoCode)

        // the detail lists the courses studied on the card, whatever year they were studied in
        backend.enrolments[2]!!.addProperty("createTime", "2020-05-01 10:00:00")
        // Enrolment 2's createTime has been moved to another year, yet the detail of bind 1 is
        // still expected to list course 4 alone.
        JobsUi.clickRow(usable, JobsUi.data<BindCard>(usable).indexOfFirst { it.biId == 1 })
        val detail = Robolectric.buildActivity(CardDetailActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        // The card name goes through the text_card_name format string, so the expected text is
        // built from the same resource.
        assertEquals(detail.getString(R.string.text_card_name, "继续教育学分卡（10学分）"),
            detail.findViewById<TextView>(R.id.cardName).text.toString())
        val records = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { JobsUi.data<UserRecord>(records).map { it.courseId } == listOf(4) }
    }

    /**
     * Order ids of a list's rows, in display order.
     */
    private fun ids(rv: RecyclerView) = JobsUi.data<Order>(rv).map { it.orId }

    private fun tapRefund(rv: RecyclerView, orId: Int) {
        // indexOf returns -1 when the id is not shown, so the order must already be in the list.
        val pos = ids(rv).indexOf(orId)
        // Each row has its own refund button, saleReturn. Idling the looper runs the work the
        // click posted.
        JobsUi.row(rv, pos).findViewById<View>(R.id.saleReturn).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun myOrdersShowTheirTabsARefundMovesAnOrderToRefundedAndAnOrderOpens() {
        signIn()
        val screen = open("/app/activity/mine/order", MyOrderActivity::class.java)
        val all = list(screen) { it is MyOrderFragment && it.type == MyOrderActivity.TYPE_ALL }
        // Order 4 appears under all and under refunded, while complete holds the other three.
        waitFor { ids(all) == listOf(3, 2, 4, 1) }
        showTab(screen, 1)
        val complete = list(screen) { it is MyOrderFragment && it.type == MyOrderActivity.TYPE_COMPLETE }
        waitFor { ids(complete) == listOf(3, 2, 1) }
        showTab(screen, 2)
        val refunded = list(screen) { it is MyOrderFragment && it.type == MyOrderActivity.TYPE_REFUND }
        waitFor { ids(refunded) == listOf(4) }
        showTab(screen, 0)

        tapRefund(all, 2) // its card is unused
        // A successful refund moves order 2 from complete to the front of refunded. Both tabs
        // reload, so the wait checks both lists together.
        waitFor { ids(refunded) == listOf(2, 4) && ids(complete) == listOf(3, 1) }
        assertEquals("退款成功", JobsUi.toast())
        // The backend records orStatus 3 for the refunded order.
        assertEquals(3, backend.orders[2]!!.get("orStatus").asInt)

        tapRefund(all, 1) // its card has been used
        waitFor { JobsUi.toast() == "学习卡已使用，无法退款" }
        // The refused refund leaves order 1 at orStatus 1.
        assertEquals(1, backend.orders[1]!!.get("orStatus").asInt)

        // Tapping the row of order 3 opens OrderDetailActivity, which shows that order's title.
        JobsUi.clickRow(all, ids(all).indexOf(3))
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        assertEquals("糖尿病规范化诊疗", detail.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun myCoursesShowLearningAndCompletedTabsAndACourseOpens() {
        signIn()
        val screen = open("/app/activity/mine/course", MyCourseActivity::class.java)
        val learning = list(screen) { it is MyCourseFragment && it.type == MyCourseActivity.TYPE_LEARNING }
        // The learning tab shows courses 1 and 4, and the completed tab shows course 2.
        waitFor { JobsUi.data<UserRecord>(learning).map { it.courseId } == listOf(1, 4) }
        showTab(screen, 1)
        val completed = list(screen) { it is MyCourseFragment && it.type == MyCourseActivity.TYPE_COMPLETE }
        waitFor { JobsUi.data<UserRecord>(completed).map { it.courseId } == listOf(2) }
        showTab(screen, 0)
        JobsUi.clickRow(learning, 0)
        // The first learning row starts CourseDetailActivity. Building it from that intent must
        // give course 1.
        val intent = JobsUi.nextStarted()!!
        assertEquals(CourseDetailActivity::class.java.name, intent.component!!.className)
        val course = Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
        assertEquals(1, course.course!!.courseId)
    }
}
