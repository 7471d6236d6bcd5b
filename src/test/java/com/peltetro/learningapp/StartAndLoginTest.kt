/*
 * Follows the app from launch through the agreement dialog, password login and SMS login to the
 * stored session and its token renewal and expiry. Each step is checked on screen and in the test
 * backend. `launch` builds LoginActivity from the package's launcher intent, and `agreed` also
 * taps agree when the dialog shows. `type` and `click` act and then call `settle`, which idles the
 * main looper repeatedly for a span of wall time so debounced input and posted values arrive.
 * `nextStarted` drains recorded starts until it finds one of the wanted class, discarding others
 * on the way.
 */
package com.peltetro.learningapp

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.checkbox.MaterialCheckBox
import com.peltetro.learningapp.activity.BrowserActivity
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.dialog.ServiceProtocolDialog
import com.peltetro.learningapp.activity.login.LoginActivity
import com.peltetro.learningapp.activity.message.MessageListActivity
import com.peltetro.learningapp.fragment.login.VerifyLoginFragment
import com.tencent.bugly.beta.Beta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J1-J5: start, agreement dialog, password and SMS login, session. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest : AppTestBase() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the toast's text from the android message TextView in its view. The result is null
     * when there is no toast or no such view.
     */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Lets debounced text changes and posted values arrive. */
    private fun settle(ms: Long = 150) {
        val end = System.currentTimeMillis() + ms
        // Each 10 ms sleep lets wall-clock debounces expire, and each idle runs what has become
        // due. The final idle catches anything the last sleep released.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(10)
        }
        ShadowLooper.idleMainLooper()
    }

    /** The next started activity of [cls], skipping others; null when none. */
    private fun nextStarted(cls: Class<*>): Intent? {
        while (true) {
            // Every polled intent is consumed, so skipped starts of other classes are lost to
            // later calls.
            val i = shadowOf(app).nextStartedActivity ?: return null
            if (i.component?.className == cls.name) return i
        }
    }

    /** The launcher, as the device starts it. */
    private fun launch(): LoginActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher intent must point at LoginActivity, so the test fails early if the
        // manifest's launcher differs.
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Null when the dialog never showed or has been dismissed.
     */
    private fun agreeDialog(a: AppCompatActivity) =
        a.supportFragmentManager.findFragmentByTag(ServiceProtocolDialog.TAG) as DialogFragment?

    private fun View.click() { performClick(); settle(50) }

    // ---- J1 --------------------------------------------------------------------------------------

    @Test
    fun startWithStoredUserOpensMainWhoseTabsSwitchAndBackWarns() {
        // App.onCreate has run: the DRM proxy listens, Bugly may show upgrades over MainActivity
        assertNotEquals(0, App.instance.drmServerPort)
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity::class.java))
        signIn(1)
        val login = launch()
        // With user 1 stored, the login screen finishes at once and starts MainActivity.
        assertTrue(login.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(MainActivity::class.java)!!).setup().get()
        // Waits for the modules request, so the main screen's first load has been sent before the
        // tabs are read.
        waitUntil { backend.requests.any { it.path == "appApi/modular/select" } }
        // The tab layout's first child holds one view per tab, and each tab's title is read from
        // its tv_tab_title.
        val tabs = main.findViewById<ViewGroup>(R.id.tabLayout).getChildAt(0) as ViewGroup
        val titles = (0 until tabs.childCount).map { (tabs.getChildAt(it).findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)).text.toString() }
        assertEquals(listOf("首页", "学习", "服务", "我的"), titles)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        tabs.getChildAt(3).click()
        assertEquals(3, pager.currentItem)
        tabs.getChildAt(2).click()
        // A tab click moves the pager to that tab's index.
        assertEquals(2, pager.currentItem)
        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        // A first back press only shows the exit hint and keeps the screen open.
        assertFalse(main.isFinishing)
    }

    // ---- J2 --------------------------------------------------------------------------------------

    @Test
    fun agreementLinksOpenTheirPagesAndAgreeIsRemembered() {
        val login = launch()
        val dialog = agreeDialog(login)!!
        assertTrue(dialog.dialog!!.isShowing)
        val content = dialog.requireView().findViewById<TextView>(R.id.tv_content)
        // The agreement links are ClickableSpans in the content text. Each onClick starts
        // BrowserActivity, whose title bar shows the page title.
        val spans = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val opened = spans.map { span ->
            span.onClick(content)
            val page = Robolectric.buildActivity(BrowserActivity::class.java, nextStarted(BrowserActivity::class.java)!!).setup().get()
            page.findViewById<TextView>(com.peltetro.widget.R.id.middle_text).text.toString()
        }
        assertEquals(listOf("用户服务协议", "隐私政策"), opened)
        dialog.requireView().findViewById<View>(R.id.agree).click()
        // Agree dismisses the dialog and removes its fragment.
        assertNull(agreeDialog(login))
        // the next launch shows no dialog
        assertNull(agreeDialog(launch()))
    }

    @Test
    fun disagreeClosesTheApp() {
        val login = launch()
        agreeDialog(login)!!.requireView().findViewById<View>(R.id.noAgree).click()
        // Refusing finishes the login screen.
        assertTrue(login.isFinishing)
        // not remembered: the next launch asks again
        assertTrue(agreeDialog(launch()) != null)
    }

    // ---- J3 --------------------------------------------------------------------------------------

    private fun agreed(): LoginActivity {
        val login = launch()
        // When no dialog exists the chain stops at null and nothing is clicked.
        agreeDialog(login)?.requireView()?.findViewById<View>(R.id.agree)?.click()
        return login
    }

    private fun type(a: AppCompatActivity, id: Int, text: String) {
        a.findViewById<EditText>(id).setText(text)
        settle()
    }

    @Test
    fun passwordLoginStoresTheSessionAndOpensMain() {
        val login = agreed()
        type(login, R.id.userName, "13800000003")
        type(login, R.id.password, "abc123456")
        // The agreement box must be ticked or the login is refused.
        login.findViewById<MaterialCheckBox>(R.id.protocolSelect).isChecked = true
        login.findViewById<View>(R.id.login).click()
        waitUntil { App.instance.student != null }
        waitUntil { login.isFinishing }
        assertTrue(nextStarted(MainActivity::class.java) != null)
        assertEquals(3, App.instance.user!!.userId)
        assertEquals(3, backend.tokens[App.instance.token()])
        // Login stores the user, the student and a token that the backend maps to user 3.
        assertEquals(3, App.instance.student!!.usersId)
    }

    @Test
    fun passwordLoginRefusesMissingInputUntickedAgreementAndWrongPassword() {
        val login = agreed()
        val button = login.findViewById<View>(R.id.login)
        button.click()
        // The agreement tick is checked first, then the phone, then the password, and last the
        // backend's credential check.
        assertEquals("请先阅读并勾选同意《用户服务协议》和《隐私政策》", toast())
        login.findViewById<MaterialCheckBox>(R.id.protocolSelect).isChecked = true
        Thread.sleep(1_050) // the button takes one tap a second
        button.click()
        assertEquals("请输入手机号", toast())
        type(login, R.id.userName, "13800000001")
        Thread.sleep(1_050)
        button.click()
        assertEquals("请输入密码", toast())
        type(login, R.id.password, "654321")
        Thread.sleep(1_050)
        button.click()
        waitUntil { toast() == "账号或密码错误" }
        // then the right one: the screen opens home once
        type(login, R.id.password, "123456")
        Thread.sleep(1_050)
        button.click()
        waitUntil { login.isFinishing }
        settle(300)
        assertTrue(nextStarted(MainActivity::class.java) != null)
        // After settling, exactly one MainActivity start is recorded: the first poll finds it and
        // the second finds none.
        assertNull(nextStarted(MainActivity::class.java))
        assertEquals(1, App.instance.user!!.userId)
    }

    // ---- J4 --------------------------------------------------------------------------------------

    @Test
    fun smsLoginCountsDownAndLogsInWithTheSentCode() {
        val login = agreed()
        login.findViewById<View>(R.id.loginVerify).click()
        val verify = login.supportFragmentManager.findFragmentByTag(LoginActivity.TAG_VERIFY_FRAGMENT)
        // loginVerify swaps in VerifyLoginFragment under TAG_VERIFY_FRAGMENT.
        assertTrue(verify is VerifyLoginFragment && verify.isResumed)
        val getCode = login.findViewById<TextView>(R.id.getVerifyCode)
        type(login, R.id.phone, "1380000")
        getCode.click()
        assertEquals("请输入正确的手机号", toast())
        // A seven-digit number is refused on the device, so no sendSms request reaches the
        // backend.
        assertTrue(backend.requests.none { it.path == "sendSms" })
        type(login, R.id.phone, "13800000002")
        Thread.sleep(1_050)
        getCode.click()
        waitUntil { !getCode.isEnabled }
        assertEquals("60秒后重新获取", getCode.text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After sending, the button disables and counts down from 60. Advancing the looper one
        // second shows 59.
        assertEquals("59秒后重新获取", getCode.text.toString())
        // lastSmsCode returns the code the backend sent to this number.
        type(login, R.id.verifyCode, backend.lastSmsCode("13800000002"))
        login.findViewById<MaterialCheckBox>(R.id.protocolSelect).isChecked = true
        login.findViewById<View>(R.id.login).click()
        waitUntil { login.isFinishing }
        assertTrue(nextStarted(MainActivity::class.java) != null)
        assertEquals(2, App.instance.user!!.userId)
        assertEquals(2, backend.tokens[App.instance.token()])
    }

    @Test
    fun smsCountdownEndsWithGetAgainAndAWrongCodeIsRefused() {
        val login = agreed()
        login.findViewById<View>(R.id.loginVerify).click()
        val getCode = login.findViewById<TextView>(R.id.getVerifyCode)
        type(login, R.id.phone, "13800000001")
        getCode.click()
        waitUntil { !getCode.isEnabled }
        // the countdown's ticks are timed by RxJava on the wall clock, so the looper's clock runs on until the last one
        repeat(3000) { if (!getCode.isEnabled) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertTrue(getCode.isEnabled)
        // When the countdown ends, the button is enabled again and shows the get-again text.
        assertEquals("重新获取", getCode.text.toString())
        // Picks a code other than the sent one: 000000, or 111111 if 000000 was sent.
        type(login, R.id.verifyCode, "000000".takeIf { it != backend.lastSmsCode("13800000001") } ?: "111111")
        login.findViewById<MaterialCheckBox>(R.id.protocolSelect).isChecked = true
        login.findViewById<View>(R.id.login).click()
        waitUntil { toast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // back to the password form: its login sends no code left by the SMS form
        login.findViewById<View>(R.id.loginPwd).click()
        // Switching back removes the verify fragment.
        assertNull(login.supportFragmentManager.findFragmentByTag(LoginActivity.TAG_VERIFY_FRAGMENT))
        type(login, R.id.userName, "13800000001")
        type(login, R.id.password, "123456")
        Thread.sleep(1_050)
        login.findViewById<View>(R.id.login).click()
        waitUntil { login.isFinishing }
        // The last login request has an empty or absent code field, because `?: ""` treats a
        // missing field as empty.
        assertEquals("", backend.requests.last { it.path == "login" }.fields["code"] ?: "")
        assertEquals(1, App.instance.user!!.userId)
    }

    // ---- J5 --------------------------------------------------------------------------------------

    @Test
    fun tokenTravelsIsRenewedAndAnExpiredOneSendsTheUserToAStayingLogin() {
        signIn(1)
        val first = App.instance.token()
        // The backend will answer the next request by renewing the token `first`.
        backend.renewTokenOnNextRequest(first)
        ARouter.getInstance().build("/app/activity/message/list").navigation()
        val list = Robolectric.buildActivity(MessageListActivity::class.java, nextStarted(MessageListActivity::class.java)!!).setup().get()
        waitUntil { App.instance.token() != first }
        val renewed = App.instance.token()
        assertEquals(first, backend.requests.last { it.path.contains("getUserByNoticeUsersList") }.token)
        // The list request still carried the old token. The app then stores the renewed one, which
        // the backend maps to user 1.
        assertEquals(1, backend.tokens[renewed])
        // the next request carries the new token; once it has expired the login is cleared
        backend.expireToken(renewed)
        val refresh = list.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Pull-to-refresh repeats the list request, now carrying the renewed, expired token.
        JobsUi.pull(refresh)
        val login = nextStartedWait(LoginActivity::class.java)
        assertEquals(renewed, backend.requests.last { it.path.contains("getUserByNoticeUsersList") }.token)
        assertNull(App.instance.user)
        assertEquals("", App.instance.token())
        // The expired token clears the user, token and student, and starts LoginActivity.
        assertNull(App.instance.student)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        settle()
        assertFalse(screen.isFinishing)
        // This login screen stays open and starts no MainActivity, because no user is stored.
        assertNull(nextStarted(MainActivity::class.java))
    }

    private fun nextStartedWait(cls: Class<*>): Intent {
        var found: Intent? = null
        // Polls until a start of cls is recorded. Each try drains the starts of other classes.
        waitUntil { found = nextStarted(cls); found != null }
        return found!!
    }
}
