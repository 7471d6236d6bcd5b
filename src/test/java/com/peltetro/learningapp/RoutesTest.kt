/*
 * Checks ARouter wiring under Robolectric. Every String constant of ARouterClass outside `unbuilt`
 * is navigated, and each must return a fragment or start an activity. An object passed with
 * withObject must reach the started activity filled, and a BusUtils tag must make the Mine tab
 * swap its login-state fragment.
 */
package com.peltetro.learningapp

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.order.OrderDetailActivity
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.fragment.main.MineFragment
import com.peltetro.learningapp.fragment.mine.MineLoginFragment
import com.peltetro.learningapp.fragment.mine.MineNoLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutesTest : AppTestBase() {
    /** Paths that no caller builds (login is opened by Intent; the video fragment needs its Course). */
    private val unbuilt = setOf(
        ARouterClass.activity_login, ARouterClass.activity_mine_authentication,
        ARouterClass.fragment_course_filter, ARouterClass.fragment_course_video_play,
        ARouterClass.fragment_recommend_course
    )

    @Test
    fun everyBuiltPathReachesItsScreen() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Reads every String-typed field of ARouterClass by reflection, with get(null) reading
        // each one as a static value.
        val paths = ARouterClass::class.java.declaredFields.filter { it.type == String::class.java }
            .map { it.get(null) as String }.filter { it !in unbuilt }
        for (path in paths) {
            // a path with no route returns no fragment and starts nothing
            if (ARouter.getInstance().build(path).navigation() !is Fragment) {
                // A non-fragment route gets up to 2000 ms to record a start. That start is then
                // consumed so the next path begins with an empty queue.
                waitUntil(2000) { app.peekNextStartedActivity() != null }
                app.nextStartedActivity
            }
        }
    }

    @Test
    fun objectPassedWithWithObjectArrivesFilled() {
        // Order 7 with its payment info is passed as an object through the route.
        val order = Order(orId = 7, orderType = 2, orPaymentInfo = "{gmt_create: '2026-01-02', gmt_payment: '2026-01-02'}")
        ARouter.getInstance().build(ARouterClass.activity_order_detail).withObject("data", order).navigation()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        // The detail's orderInfo holds the passed id, 7.
        assertEquals(7, activity.orderInfo!!.orId)
    }

    @Test
    fun postedTagReachesItsReceiver() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 3
        waitUntil { activity.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        val mine = activity.supportFragmentManager.fragments.first { it is MineFragment }
        // Before signing in, the Mine tab's login-state slot holds MineNoLoginFragment.
        assertTrue(mine.childFragmentManager.findFragmentById(R.id.loginStateFragment) is MineNoLoginFragment)
        signIn()
        BusUtils.post("refreshUserInfo")
        // After signIn, posting refreshUserInfo makes the slot swap to MineLoginFragment.
        waitUntil { mine.childFragmentManager.findFragmentById(R.id.loginStateFragment) is MineLoginFragment }
    }
}
