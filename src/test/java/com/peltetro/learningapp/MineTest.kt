/*
 * Robolectric tests cover the Mine tab of `MainActivity`, opened through its ARouter home route.
 * `mineTab` taps the fourth tab and waits for `MineFragment` and for the login-state fragment in
 * its `loginStateFragment` container to resume. That header fragment is replaced when the user
 * logs in, so `header` looks it up on each call instead of holding it. The tests choose a user
 * with `signIn(n)` before opening the tab, or log in through `LoginActivity` from the logged-out
 * header. They then check the header's texts and the activity each row starts.
 */
package com.peltetro.learningapp

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.checkbox.MaterialCheckBox
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.login.LoginActivity
import com.peltetro.learningapp.activity.mine.BindMobileActivity
import com.peltetro.learningapp.activity.mine.EditSelfInfoActivity
import com.peltetro.learningapp.activity.mine.MyCardActivity
import com.peltetro.learningapp.activity.mine.MyCourseActivity
import com.peltetro.learningapp.activity.mine.MyOrderActivity
import com.peltetro.learningapp.activity.mine.SettingActivity
import com.peltetro.learningapp.fragment.main.MineFragment
import com.peltetro.learningapp.fragment.mine.MineLoginFragment
import com.peltetro.learningapp.fragment.mine.MineNoLoginFragment
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J6: the Mine tab. */
@RunWith(RobolectricTestRunner::class)
class MineTest : AppTestBase() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * This pops the next recorded intent and keeps only its class name; each call consumes one
     * intent.
     */
    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** MainActivity as the app opens it (its home route), on the Mine tab. */
    private fun mineTab(): Pair<MainActivity, MineFragment> {
        ARouter.getInstance().build("/app/activity/home").navigation()
        // The activity is built from the intent the home route started, as the app itself would
        // open it.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // the student is fetched again at the start
        if (App.instance.user != null) waitUntil { App.instance.student?.users?.userId != null }
        // The first child of `tabLayout` holds the tab views. Index 3 is the Mine tab, and
        // clicking it selects the page the way a tap would.
        val tabs = main.findViewById<android.view.ViewGroup>(R.id.tabLayout).getChildAt(0) as android.view.ViewGroup
        tabs.getChildAt(3).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        val mine = main.supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
        // The header is a child fragment, so it is awaited separately after `MineFragment` itself
        // has resumed.
        waitUntil { mine.childFragmentManager.findFragmentById(R.id.loginStateFragment)?.isResumed == true }
        return main to mine
    }

    private fun header(mine: MineFragment) = mine.childFragmentManager.findFragmentById(R.id.loginStateFragment)!!

    private fun row(mine: MineFragment, id: Int) = mine.requireView().findViewById<View>(id)

    @Test
    fun loggedOutHeaderOpensLoginAndTheTabShowsTheUserAfterLogin() {
        val (_, mine) = mineTab()
        assertTrue(header(mine) is MineNoLoginFragment)
        assertEquals(app.getString(R.string.fragment_mine_no_login_click), header(mine).requireView().findViewById<TextView>(R.id.click2Login).text.toString())
        header(mine).requireView().performClick()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // The stored value is written before `LoginActivity` is built, so the screen is created
        // with it already in place.
        MMKV.defaultMMKV().encode("TAG_SHOW_SERVICE_PROTOCOL", true)
        val login: AppCompatActivity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.userName).setText("13800000001")
        login.findViewById<EditText>(R.id.password).setText("123456")
        Thread.sleep(100) // the form takes its text after a short debounce
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        // The protocol box is ticked after the text is set and just before the login tap.
        login.findViewById<MaterialCheckBox>(R.id.protocolSelect).isChecked = true
        login.findViewById<View>(R.id.login).performClick()
        // After login the header fragment is replaced by the logged-in variant, so the wait
        // rechecks `header` until the new one has resumed.
        waitUntil { header(mine) is MineLoginFragment && header(mine).isResumed }
        assertEquals("张明", header(mine).requireView().findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun rowsOpenTheirScreensAndVerificationDecidesProfileOrVerify() {
        // User 2 is unverified: the header shows the phone number as the name and hides the
        // hospital layout.
        signIn(2)
        val (_, mine) = mineTab()
        val head = header(mine).requireView()
        assertTrue(header(mine) is MineLoginFragment)
        assertEquals("13800000002", head.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(View.GONE, head.findViewById<View>(R.id.hosLayout).visibility)
        val rows = mapOf(
            R.id.realNameAuthentication to BindMobileActivity::class.java,
            R.id.order to MyOrderActivity::class.java,
            R.id.learnCard to MyCardActivity::class.java,
            R.id.course to MyCourseActivity::class.java,
            R.id.setting to SettingActivity::class.java
        )
        // Each row's tap must start its mapped activity. `nextStarted` consumes the intent, so
        // every check sees only that row's start.
        for ((id, cls) in rows) {
            row(mine, id).performClick()
            assertEquals(cls.name, nextStarted())
        }
        assertEquals("实名认证", row(mine, R.id.realNameAuthentication).findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun verifiedUserSeesHisDetailsAndTheVerifyRowOpensTheProfile() {
        // User 1 is verified: the header shows the student's hospital and position, and the
        // verification row opens the profile editor instead.
        signIn(1)
        val (_, mine) = mineTab()
        val head = header(mine).requireView()
        assertEquals("张明", head.findViewById<TextView>(R.id.name).text.toString())
        assertEquals(View.VISIBLE, head.findViewById<View>(R.id.hosLayout).visibility)
        assertEquals(App.instance.student!!.hospitalName, head.findViewById<TextView>(R.id.hospital).text.toString())
        assertEquals(App.instance.student!!.positionName, head.findViewById<TextView>(R.id.jobTitle).text.toString())
        row(mine, R.id.realNameAuthentication).performClick()
        assertEquals(EditSelfInfoActivity::class.java.name, nextStarted())
    }
}
