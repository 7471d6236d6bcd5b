/*
 * Exercises the signed-in user's profile screens against the test backend: settings, password
 * change, profile editing, the real-name chain and the learning archive. `open` navigates by
 * ARouter path and builds the activity from the recorded start intent. `type` fills the EditText
 * of a form row, and `walk` drives the CommonListActivity picker a row opens, one level per name.
 * Checks cover what each screen shows and what the backend stored. Between repeated taps on the
 * same button the tests sleep about a second so the next tap is accepted.
 */
package com.peltetro.learningapp

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.peltetro.learningapp.activity.BrowserActivity
import com.peltetro.learningapp.activity.login.LoginActivity
import com.peltetro.learningapp.activity.CommonListActivity
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.card.BuyLearnCardActivity
import com.peltetro.learningapp.activity.course.CourseDetailActivity
import com.peltetro.learningapp.activity.learn.CreditsHistoryOfEveryYearActivity
import com.peltetro.learningapp.activity.mine.BindMobileActivity
import com.peltetro.learningapp.fragment.main.LearningFragment
import com.peltetro.learningapp.fragment.main.learn.LearnDocFragment
import com.peltetro.learningapp.activity.mine.EditSelfInfoActivity
import com.peltetro.learningapp.activity.mine.IdCardVerifyActivity
import com.peltetro.learningapp.activity.mine.RealNameVerifyActivity
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.activity.mine.SettingActivity
import com.peltetro.learningapp.activity.setting.UpdatePasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestBase() {

    /**
     * A getter, so each use reads the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens a screen by its ARouter path as the app's rows do. */
    private fun <T : Activity> open(path: String, cls: Class<T>): T {
        ARouter.getInstance().build(path).navigation()
        // nextStartedActivity takes the intent the navigation recorded, and build creates the
        // screen from it.
        return build(cls, shadowOf(app).nextStartedActivity)
    }

    private fun type(a: Activity, row: Int, text: String) {
        // A form row contains a field with id input, and the row id selects which field is filled.
        a.findViewById<View>(row).findViewById<EditText>(R.id.input).setText(text)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun settingsShowAndClearCacheCheckVersionOpenAgreementsAndLogOut() {
        signIn(1)
        // A 4096-byte file in the cache dir gives settings a non-zero size to show, so clearing
        // can be seen as the change to 0B.
        File(app.cacheDir, "junk.bin").writeBytes(ByteArray(4096))
        val a = open("/app/activity/mine/setting", SettingActivity::class.java)
        val size = { a.findViewById<View>(R.id.clearCache).findViewById<TextView>(R.id.description).text.toString() }
        // The size is filled in after the screen opens, so the test waits until the description
        // has text.
        waitFor { size().isNotEmpty() }
        assertNotEquals("0B", size())
        a.findViewById<View>(R.id.clearCache).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Clearing needs the positive button of the confirmation AlertDialog. The file is then
        // gone and the row reads 0B.
        waitFor { size() == "0B" }
        assertFalse(File(app.cacheDir, "junk.bin").exists())

        a.findViewById<View>(R.id.checkVersion).performClick() // Bugly finds no newer version: nothing opens
        ShadowLooper.idleMainLooper()
        // No start was recorded by the version check.
        assertEquals(null, shadowOf(app).nextStartedActivity)

        a.findViewById<View>(R.id.userProtocol).performClick()
        val web = shadowOf(app).nextStartedActivity
        // The agreement rows start BrowserActivity, passing the page address in the url extra.
        assertEquals(BrowserActivity::class.java.name, web.component!!.className)
        assertEquals("https://app.learningapp.example/fwxy.html", web.getStringExtra("url"))
        a.findViewById<View>(R.id.userPrivacyProtocol).performClick()
        assertEquals("https://app.learningapp.example/yszc.html", shadowOf(app).nextStartedActivity.getStringExtra("url"))

        // The token is taken before logout so the test can check that the backend drops it.
        val token = App.instance.token()!!
        a.findViewById<View>(R.id.logout).performClick()
        waitFor { a.isFinishing }
        assertFalse(backend.tokens.containsKey(token))
        assertTrue(App.instance.token().isNullOrEmpty())
        // Logout finishes the screen, removes the token on the backend, clears it locally and
        // starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun changePasswordRefusesBadInputAndTheNewPasswordLogsIn() {
        signIn(1)
        val a = open("/app/activity/update/password", UpdatePasswordActivity::class.java)
        // Each submit first sleeps a second so the update button accepts the tap, then idles the
        // looper for the validation the tap posted.
        val submit = { Thread.sleep(1000); a.findViewById<View>(R.id.updatePassword).performClick(); ShadowLooper.idleMainLooper() }
        // The first tap, with every field empty, is refused for the missing old password.
        a.findViewById<View>(R.id.updatePassword).performClick()
        ShadowLooper.idleMainLooper()
        waitFor { JobsUi.toast() == app.getString(R.string.text_old_password_not_empty) }
        type(a, R.id.oldPassword, "123456")
        submit()
        waitFor { JobsUi.toast() == app.getString(R.string.text_new_password_not_empty) }
        type(a, R.id.newPassword, "654321")
        type(a, R.id.confirmPassword, "654322")
        submit()
        // Validation runs in order: old password, then new password, then the confirmation must
        // equal the new one. Each failed rule gives its own toast.
        waitFor { JobsUi.toast() == app.getString(R.string.text_twice_input_diff) }
        // a wrong old password is refused by the backend and the screen stays
        type(a, R.id.oldPassword, "000000")
        // Now the confirmation matches, so only the old password is wrong.
        type(a, R.id.confirmPassword, "654321")
        submit()
        waitFor { JobsUi.toast() == "更新密码失败" }
        assertFalse(a.isFinishing)
        // After the refusal the backend still holds the old password.
        assertEquals("123456", backend.users[1]!!["password"].asString)
        type(a, R.id.oldPassword, "123456")
        submit()
        waitFor { a.isFinishing }
        waitFor { JobsUi.toast() == "更新密码成功" }
        // With the right old password the screen finishes and the backend stores the new password.
        assertEquals("654321", backend.users[1]!!["password"].asString)
        // the new password logs in (the login request the app's login screen sends)
        val login = java.net.URL(backend.baseUrl() + "login").openConnection() as java.net.HttpURLConnection
        login.requestMethod = "POST"; login.doOutput = true
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Sends the same form fields as the login screen: userName, passWord and an empty code.
        login.outputStream.use { it.write("userName=13800000001&passWord=654321&code=".toByteArray()) }
        // Spaces are stripped so the match holds whether or not the JSON is spaced. A code of 1 is
        // the successful login.
        assertTrue(login.inputStream.bufferedReader().readText().replace(" ", "").contains("\"code\":1"))
    }

    @Test
    fun editProfileShowsTheStudentAndStoresNewDepartmentAndJobTitle() {
        signIn(1)
        val a = open("/app/activity/mine/editSelfInfo", EditSelfInfoActivity::class.java)
        // Each profile row shows its value in its description TextView.
        val shown = { row: Int -> a.findViewById<View>(row).findViewById<TextView>(R.id.description).text.toString() }
        assertEquals("13800000001", shown(R.id.appName))
        assertEquals("张明", shown(R.id.userName))
        assertEquals("110101199001011237", shown(R.id.idCard))
        // confirming with nothing changed is refused
        a.findViewById<View>(com.peltetro.widget.R.id.right_view).performClick()
        waitFor { JobsUi.toast() == app.getString(R.string.tip_submit_after_edit) }
        // The department picker opens at TYPE_DEPARTMENT, and a single name completes it.
        walk(a.findViewById(R.id.office), CommonListActivity.TYPE_DEPARTMENT, "外科")
        assertEquals("外科", shown(R.id.office))
        walk(a.findViewById(R.id.jobTitle), CommonListActivity.TYPE_JOB_POSITION, "主任医师")
        assertEquals("主任医师", shown(R.id.jobTitle))
        // the department is withdrawn meanwhile: the refusal is shown
        val surgery = backend.departments.remove("2")!!
        // The toast is reset so the wait sees only the refusal's toast.
        ShadowToast.reset()
        a.findViewById<View>(com.peltetro.widget.R.id.right_view).performClick()
        waitFor { JobsUi.toast() == "科室不存在" }
        // The department that was just picked (key "2") is restored for the retry.
        backend.departments["2"] = surgery
        JobsUi.idle(300) // the title bar takes one tap per 200 ms
        a.findViewById<View>(com.peltetro.widget.R.id.right_view).performClick()
        waitFor { backend.studentOf(1)!!["departmentId"].asString == "2" }
        // The retried save stores department id "2" and position id 1 for student 1.
        waitFor { backend.studentOf(1)!!["positionId"].asInt == 1 }
        assertEquals("外科", shown(R.id.office))
        // the stored student is the saved one
        waitFor { App.instance.student!!.positionId == 1 }
        assertEquals("2", App.instance.student!!.departmentId)
    }

    /** Walks the list picker a row opens, level by level, as a person taps (singleTop delivers the next level). */
    private fun walk(row: View, firstType: Int, vararg names: String) {
        row.performClick()
        // The picker is built once from the row's intent, and the controller is also added to
        // opened. Later levels reach the same controller through newIntent, as singleTop delivers
        // them.
        val picker = Robolectric.buildActivity(CommonListActivity::class.java, shadowOf(app).nextStartedActivity).also { opened.add(it) }.setup()
        var shown: List<CommonBean>? = null
        // For a province walk the level type is chosen by index from 4, 5, 6, 1, so the first name
        // is matched at type 4 and the fourth at type 1. Any other walk stays at firstType for
        // every name.
        names.forEachIndexed { i, name ->
            val type = if (firstType == CommonListActivity.TYPE_PROVINCE) listOf(4, 5, 6, 1)[i] else firstType
            val rv = picker.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            // the next level's rows, not the previous level's still on screen
            waitFor { picker.get().type == type && JobsUi.data<CommonBean>(rv) != shown && JobsUi.data<CommonBean>(rv).any { it.value == name } }
            // Snapshot of this level's rows, so the next level's wait can tell its rows apart.
            shown = JobsUi.data<CommonBean>(rv).toList()
            // indexOfFirst cannot return -1 here, because the wait required a row with this name.
            JobsUi.clickRow(rv, JobsUi.data<CommonBean>(rv).indexOfFirst { it.value == name })
            // A tap on the last level finishes the picker. Any earlier tap starts the next level,
            // which is handed to the same activity.
            if (!picker.get().isFinishing) picker.newIntent(JobsUi.nextStarted()!!)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun realNameChainBindsAvatarUnitAndIdentityWithAFaceCheck() {
        signIn(2)
        // bind mobile and avatar: the picked image comes back through PictureSelector's result callback
        val bind = open("/app/activity/mine/bindMobile", BindMobileActivity::class.java)
        // Opens the image picker, whose own screen is not driven.
        bind.findViewById<View>(R.id.headLayout).performClick()
        ShadowLooper.idleMainLooper()
        // An 8 by 8 PNG written to the cache dir is the picked file.
        val picked = File(app.cacheDir, "avatar.png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The listener's onResult delivers the pick as the picker would, with both path and
        // realPath set to that file.
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(
            mutableListOf(com.luck.picture.lib.entity.LocalMedia().apply { path = picked.path; realPath = picked.path }))
        // Discards the picker's start, so the next recorded start is the screen opened after
        // verify.
        JobsUi.nextStarted() // the picker screen itself
        bind.findViewById<View>(R.id.verify).performClick()
        waitFor { backend.users[2]!!["usPic"].asString.isNotEmpty() }
        // Verify uploads the avatar. The user gets a usPic value and the backend records an upload
        // whose key contains headImage.
        assertTrue(backend.uploads.keys.any { it.contains("headImage") })

        // work unit through the pickers
        var next: android.content.Intent? = null
        // The work-unit screen starts after the upload. waitFor keeps polling until its intent is
        // recorded.
        waitFor { next = JobsUi.nextStarted(); next != null }
        val unit = build(RealNameVerifyActivity::class.java, next)
        unit.findViewById<View>(R.id.next_2_real_name_verify).performClick()
        // Tapping next with nothing picked is refused, asking for the province first.
        waitFor { JobsUi.toast() == "请选择省份" }
        walk(unit.findViewById(R.id.companyLocation), CommonListActivity.TYPE_PROVINCE, "北京市", "北京市", "东城区")
        // The location walk covers province, city and county. The hospital walk goes one level
        // further, to the hospital.
        walk(unit.findViewById(R.id.hospital), CommonListActivity.TYPE_PROVINCE, "北京市", "北京市", "东城区", "东城区第一人民医院")
        walk(unit.findViewById(R.id.office), CommonListActivity.TYPE_DEPARTMENT, "内科")
        walk(unit.findViewById(R.id.jobTitle), CommonListActivity.TYPE_JOB_POSITION, "主任医师")
        Thread.sleep(1000)
        unit.findViewById<View>(R.id.next_2_real_name_verify).performClick()
        waitFor { backend.studentOf(2)!!["hospitalId"]?.asString == "H11010101" }
        // The student's stored county code is the county part of the picked location.
        assertEquals("110101", backend.studentOf(2)!!["countyCode"].asString)

        // name, gender, ID number and the face check: the backend's verdict decides
        waitFor { next = JobsUi.nextStarted(); next != null }
        val id = build(IdCardVerifyActivity::class.java, next)
        type(id, R.id.realName, "王芳")
        // Gender is a radio group, and radioFirst is its first choice.
        id.findViewById<View>(R.id.gender).findViewById<android.widget.RadioButton>(R.id.radioFirst).performClick()
        type(id, R.id.idCard, "110101199003071233")
        // The backend fails user 2's face check for the first upload. The flag is then cleared and
        // the upload retried after a second.
        backend.setFaceVerifyFails(2, true)
        id.findViewById<View>(R.id.uploadIdCardHeart).performClick()
        waitFor { JobsUi.toast() == "认证失败" }
        backend.setFaceVerifyFails(2, false)
        Thread.sleep(1000)
        id.findViewById<View>(R.id.uploadIdCardHeart).performClick()
        waitFor { JobsUi.toast() == "认证通过" }
        id.findViewById<View>(R.id.next_2_head_verify).performClick()
        // Next on this screen closes the whole chain: the ID, unit and bind screens all finish.
        waitFor { id.isFinishing && unit.isFinishing && bind.isFinishing }
        val st = backend.studentOf(2)!!
        assertEquals("王芳", st["stName"].asString)
        assertEquals("110101199003071233", st["stIdentity"].asString)
        assertEquals("110101199003071233", st["verifiedIdentity"].asString)
        // The app's stored student is updated along with the backend.
        assertEquals("110101199003071233", App.instance.student?.stIdentity)
        // the Mine tab shows the verified student
        val main = build(MainActivity::class.java, null)
        // Page 3 of the main pager is Mine, which shows the verified student's name and hospital.
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem = 3
        waitFor { JobsUi.fragments(main).any { it is com.peltetro.learningapp.fragment.mine.MineLoginFragment && it.view != null } }
        val mine = JobsUi.fragments(main).first { it is com.peltetro.learningapp.fragment.mine.MineLoginFragment && it.view != null }.requireView()
        waitFor { mine.findViewById<TextView>(R.id.name).text.toString() == "王芳" }
        assertEquals("东城区第一人民医院", mine.findViewById<TextView>(R.id.hospital).text.toString())
    }

    @Test
    fun learningArchiveFromTheHomeGridShowsCreditsRecordsAndHistory() {
        // the learning-archive module (icon ic_learn_doc): the Home grid opens its page of the Learn tab
        backend.modules[6] = com.google.gson.JsonObject().apply { addProperty("moId", 6); addProperty("moName", "学习档案"); addProperty("moStatus", 1) }
        signIn(1)
        val main = build(MainActivity::class.java, null)
        val grid = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.column)
        // With module 6 added the grid holds six items, and index 5 is the last one.
        waitFor { grid.adapter?.itemCount == 6 }
        JobsUi.clickRow(grid, 5)
        // The tap switches the main pager to index 1 instead of starting a screen.
        waitFor { main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem == 1 }
        val learn = main.supportFragmentManager.fragments.first { it is LearningFragment }
        // The archive page is a child fragment of LearningFragment. Waiting for isResumed ensures
        // its view exists.
        waitFor { learn.childFragmentManager.fragments.any { it is LearnDocFragment && it.isResumed } }
        val doc = learn.childFragmentManager.fragments.first { it is LearnDocFragment }.requireView()
        val scores = doc.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.scoreList)
        val records = doc.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recordList)
        waitFor { scores.adapter?.itemCount == 1 && records.adapter?.itemCount == 3 } // this year's credit; user 1's courses
        JobsUi.clickRow(records, 0)
        val course = JobsUi.nextStarted()!!
        assertEquals(CourseDetailActivity::class.java.name, course.component!!.className)
        // The course is passed in the data extra as a string that contains its title.
        assertTrue(course.getStringExtra("data")!!.contains("心血管疾病合理用药进展"))
        doc.findViewById<View>(R.id.buyLearnCard).performClick()
        assertEquals(BuyLearnCardActivity::class.java.name, JobsUi.nextStarted()!!.component!!.className)
        doc.findViewById<View>(R.id.creditsHistory).performClick()
        val history = Robolectric.buildActivity(CreditsHistoryOfEveryYearActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        // The yearly history totals 2 credits across a single year row.
        waitFor { history.findViewById<TextView>(R.id.totalScoreLabel).text.toString() == "总学分：2" }
        assertEquals(1, history.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listView).adapter!!.itemCount)
    }
}
