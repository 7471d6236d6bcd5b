/*
 * Drives the course screen end to end under Robolectric. Each test signs a user in, opens the
 * course detail screen through the router with a course parsed from the backend's stored record,
 * then taps, drags and advances the main looper's clock. It checks both the views and the rows the
 * backend holds afterwards. The media player is shadowed, so its duration comes from `openCourse`,
 * and idling the looper for a span moves the player and its timer. Tests edit the backend's
 * progress, enrolment and comment data before opening the screen when a case needs another
 * starting state.
 */
package com.peltetro.learningapp

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.peltetro.learningapp.activity.course.CourseDetailActivity
import com.peltetro.learningapp.activity.course.CourseQuizActivity
import com.peltetro.learningapp.adapter.course.CourseCommentAdapter
import com.peltetro.learningapp.bean.course.Comment
import com.peltetro.learningapp.bean.course.Course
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CourseTest : AppTestBase() {

    /**
     * A getter, so each access reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the course screen as PayResultActivity/SelectStudyCardActivity do: by path, with the course as object. */
    private fun openCourse(courseId: Int, durationMs: Int = 180_000): Activity {
        // Every data source then reports `durationMs` as its length with no preparation delay. For
        // example, 200_000 ms shows as "03:20" in the video time label.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(durationMs, 0) }
        // The course object comes from the same stored record the screen's requests read, so its
        // ids match the progress rows.
        val course = Gson().fromJson(backend.courses[courseId], Course::class.java)
        ARouter.getInstance().build("/app/activity/course/detail").withObject("data", course).navigation()
        // Router navigation only records the intent on the shadow application; the activity is
        // built from that intent on the next line.
        val intent = shadowOf(app).nextStartedActivity
        val activity = build(CourseDetailActivity::class.java, intent)
        // Returns only once catalogue data has arrived, so callers can click rows at once.
        waitFor { JobsUi.data<Any>(catalogue(activity)).isNotEmpty() }
        return activity
    }

    /** The face-check dialog on screen (a loading dialog may have opened after it). */
    private fun verifyDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    private fun catalogue(a: Activity) = a.findViewById<RecyclerView>(R.id.courseList)

    /**
     * Scrolls and idles first. If no holder is bound yet (the list had no size), it measures the
     * list at exactly 1080x4000 and lays it out, then asks again. The `!!` fails if the row is
     * still outside that area.
     */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(i)?.let { return it.itemView }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Finds the progress record for a user-course id and a catalog id; `first` throws if none
     * matches. For example, `rowOf(1, 2)` is enrolment 1's record for the catalogue's second
     * section.
     */
    private fun rowOf(usCoId: Int, cataId: Int) =
        backend.progress.values.first { it["usCoId"].asInt == usCoId && it["catalogId"].asInt == cataId }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Flattens a view tree depth-first, parent before children, so share-sheet items can be found
     * by their tag.
     */
    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /** Plays the catalogue row [index], moves the player's clock by [ms] and waits for the 1 s timer. */
    private fun play(a: Activity, index: Int, ms: Long, shows: String) {
        // The click on a catalogue row starts that section's video.
        row(catalogue(a), index).performClick()
        // Waits until the progress and fullscreen strip is visible, which this test uses as the
        // sign that playback has begun.
        waitFor { a.findViewById<View>(R.id.llProgressAndFullscreen).visibility == View.VISIBLE }
        // Moving the main looper's clock by `ms` advances the shadow player's position and lets
        // the one-second timer fire.
        shadowOf(a.mainLooper).idleFor(Duration.ofMillis(ms))
        // For example, section 2 resumes at 95 s, and 95 + 20 = 115 s reads "01:55".
        waitFor { text(a, R.id.currentTime) == shows }
    }

    /**
     * Checks the learning status, the three catalogue rows and the details and comments pages. It
     * then checks that copy-link fills the clipboard, that a WeChat share keeps the screen open,
     * and that destroying the screen unregisters its receiver.
     */
    @Test
    fun courseScreenShowsCatalogueDetailsCommentsAndShares() {
        signIn(1)
        val a = openCourse(1)
        assertEquals("学习状态：学习中", text(a, R.id.status))
        val list = catalogue(a)
        assertEquals(3, list.adapter!!.itemCount) // the end-of-course test is not a catalogue row
        assertEquals("第二节 调脂治疗与他汀类药物", row(list, 1).findViewById<TextView>(R.id.courseTitle).text)
        assertEquals("学习中", row(list, 1).findViewById<TextView>(R.id.status).text)
        val pager = a.findViewById<ViewPager>(R.id.vp)
        pager.currentItem = 1
        waitFor { text(a, R.id.title) == "心血管疾病合理用药进展" }
        // A ViewPager's child order need not follow page order, so if child 1 lacks the teacher
        // view the whole pager is searched instead.
        val details = pager.getChildAt(1).let { if (it.findViewById<View>(R.id.teacherName) != null) it else pager }
        assertEquals("李淑芬", details.findViewById<TextView>(R.id.teacherName).text)
        // `contains` and `endsWith` are used because these labels wrap the number with other text.
        assertTrue(details.findViewById<TextView>(R.id.getScore).text.contains("4学分"))
        assertTrue(details.findViewById<TextView>(R.id.userCount).text.endsWith("人学习"))
        pager.currentItem = 2
        // Safe calls are needed because the comment page's views may not exist until the pager has
        // created that page.
        waitFor { a.findViewById<TextView>(R.id.commentCount)?.text?.toString() == "全部评论（2）" }

        // share sheet from the player: copy link, then WeChat (not installed: nothing is sent, no crash)
        a.findViewById<View>(R.id.share).performClick()
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog()
        assertNotNull(sheet)
        // The item tagged 4 is the copy-link entry; the clipboard then holds the course image URL
        // under the app's base URL.
        views(sheet.window!!.decorView).first { it.tag == 4 }.performClick()
        ShadowLooper.idleMainLooper()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(App.instance.baseUrl + "files/course/1.png", clip.getItemAt(0).text.toString())
        a.findViewById<View>(R.id.share).performClick()
        ShadowLooper.idleMainLooper()
        // The item tagged 0 is the WeChat entry; with no WeChat app present, the screen stays
        // open.
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it.tag == 0 }.performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(a.isFinishing)
        // the screen's WeChat receiver leaves with it
        assertEquals(1, JobsUi.wxReceivers())
        // The controller that built this screen is found by identity in `opened`. Driving it
        // through pause, stop and destroy takes the receiver count from 1 to 0.
        opened.first { it.get() === a }.pause().stop().destroy()
        assertEquals(0, JobsUi.wxReceivers())
    }

    /**
     * Checks that section 2 resumes from its stored position and that leaving stores the new one
     * in seconds. Also checks that tapping an unstarted section marks it as learning.
     */
    @Test
    fun watchingASectionStoresAndResumesItsPosition() {
        signIn(1)
        var a = openCourse(1, 240_000)
        // section 2 was left at 95 s: it resumes there, and leaving after 20 s more stores 115 s
        play(a, 1, 20_000, "01:55")
        // Leaving through the back control is what makes the screen store the position checked
        // below.
        a.findViewById<View>(R.id.toBack).performClick()
        waitFor { a.isFinishing }
        // The position is stored as whole seconds in a string, and video status 0 means the video
        // is not yet finished.
        assertEquals("115", rowOf(1, 2)["usCoInfoVideoTime"].asString)
        assertEquals(0, rowOf(1, 2)["usCoInfoVideoStatus"].asInt)

        // section 3 was never started: a tap marks it learning
        a = openCourse(1, 200_000)
        row(catalogue(a), 2).performClick()
        waitFor { rowOf(1, 3)["usCoInfoStatus"].asInt == 1 }
        // The video time label shows the full 200_000 ms duration from `openCourse`.
        assertEquals("03:20", text(a, R.id.videoTime))
    }

    /**
     * Uses user 3 and course 14, whose section is stored as progress row (4, 36).
     */
    @Test
    fun seekingPastTheFurthestPointIsRefusedAndAFinishedVideoIsDone() {
        signIn(3)
        val a = openCourse(14, 150_000)
        play(a, 1, 10_000, "00:10")
        // the seek bar shows the progress; dragging to 80 % (never reached) is refused, back to 2 % is allowed
        val bar = a.findViewById<com.peltetro.learningapp.ui.HotspotSeekBar>(R.id.progress)
        // A down and an up event at the same x make a tap on the seek bar at that position.
        fun drag(x: Float) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1f, 0))
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 1f, 0))
        }
        // Guards the drag below: with zero width, 80 % of the width would be 0 and the refused
        // seek would look like an allowed one.
        assertTrue(bar.width > 0)
        drag(bar.width * 0.8f)
        // Waits over one second of wall time and idles, so a seek that was accepted would have
        // shown by now. The label staying at "00:10" proves it was refused.
        Thread.sleep(1100)
        ShadowLooper.idleMainLooper()
        assertEquals("00:10", text(a, R.id.currentTime))
        // Going back to the start lies within the furthest point reached, so it is allowed.
        drag(0f)
        waitFor { text(a, R.id.currentTime) == "00:00" }
        // playing to the end stores the section as done
        shadowOf(a.mainLooper).idleFor(Duration.ofMillis(150_000))
        waitFor { rowOf(4, 36)["usCoInfoVideoStatus"].asInt == 1 }
        assertEquals(2, rowOf(4, 36)["usCoInfoStatus"].asInt)
    }

    /** Plays section 3 of course 1 and waits for the face check that its video asks at the front. */
    private fun openVideoFaceCheck(): Activity {
        val a = openCourse(1, 200_000)
        row(catalogue(a), 2).performClick()
        waitFor { a.findViewById<View>(R.id.llProgressAndFullscreen).visibility == View.VISIBLE }
        // Section 3 asks its face check near the front, so 1.5 s of playback is enough to raise
        // the dialog.
        shadowOf(a.mainLooper).idleFor(Duration.ofMillis(1_500))
        waitFor { verifyDialog() != null }
        return a
    }

    /**
     * Confirming the face check sends one certification through the backend, and the stored record
     * carries the expected `certNo`.
     */
    @Test
    fun faceCheckAtTheFrontOfAVideoGoesThroughTheBackend() {
        signIn(1)
        openVideoFaceCheck()
        val dialog = verifyDialog()!!
        assertEquals(app.getString(R.string.text_verify_title), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { JobsUi.toast() == "认证通过" }
        assertEquals(1, backend.certifies.size)
        assertEquals("110101199001011237", backend.certifies.values.first()["certNo"].asString)
    }

    @Test
    fun cancellingAFaceCheckKeepsTheVideoPausedAndClosesTheQuiz() {
        signIn(1)
        val a = openVideoFaceCheck()
        verifyDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Ten seconds of looper time plus one real second pass while the dialog is cancelled. The
        // label staying at "00:01" shows the video stayed paused.
        shadowOf(a.mainLooper).idleFor(Duration.ofMillis(10_000))
        Thread.sleep(1100)
        ShadowLooper.idleMainLooper()
        assertEquals("00:01", text(a, R.id.currentTime))
        assertTrue(backend.certifies.isEmpty())

        // Marking section 1 as watched makes its catalogue row offer the quiz used in the second
        // half.
        rowOf(1, 1).addProperty("usCoInfoStatus", 1)
        val b = openCourse(1)
        row(catalogue(b), 0).findViewById<View>(R.id.domore).performClick()
        val quiz = build(CourseQuizActivity::class.java, shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        // Cancelling the quiz's face check finishes the quiz and sends no certification.
        verifyDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(quiz.isFinishing)
        assertTrue(backend.certifies.isEmpty())
    }

    /**
     * Section 1's quiz needs an answer before moving on and passes with B then A, storing status
     * 2. The end-of-course test keeps answers across a back step, stores them and fails without
     * closing.
     */
    @Test
    fun sectionQuizPassesAndEndTestFails() {
        signIn(1)
        // section 1 watched but its quiz not yet passed: the catalogue offers the quiz
        rowOf(1, 1).addProperty("usCoInfoStatus", 1)
        val a = openCourse(1)
        row(catalogue(a), 0).findViewById<View>(R.id.domore).performClick()
        val quiz = build(CourseQuizActivity::class.java, shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        // course 1 asks for a face check on the first question
        verifyDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { JobsUi.toast() == "认证通过" }
        val pager = quiz.findViewById<ViewPager2>(R.id.quizViewpager)
        // A ViewPager2's first child is its internal RecyclerView, so the current page's views
        // come from the holder at `currentItem`.
        fun page() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        // Taps option `i` of the current question's option group; 0 is A and 1 is B.
        fun answer(i: Int) { (page().findViewById<RadioGroup>(R.id.optionView).getChildAt(i) as RadioButton).performClick() }
        // Tapping next with no option chosen must only raise the choose-an-option toast.
        page().findViewById<View>(R.id.next).performClick()
        waitFor { JobsUi.toast() == "请选择试题选项" }
        answer(1) // B
        Thread.sleep(1000) // the next button drops taps within a second
        page().findViewById<View>(R.id.next).performClick()
        waitFor { pager.currentItem == 1 }
        assertEquals("阿司匹林用于心血管病二级预防的常用剂量是？", page().findViewById<TextView>(R.id.topic).text)
        ShadowLooper.idleMainLooper()
        answer(0) // A
        // Answering the last question submits the quiz; the pass then finishes the screen and sets
        // section 1's status to 2.
        page().findViewById<View>(R.id.next).performClick()
        waitFor { quiz.isFinishing }
        waitFor { JobsUi.toast() == "测试通过" }
        assertEquals(2, rowOf(1, 1)["usCoInfoStatus"].asInt)
        opened.first { it.get() === quiz }.pause().stop().destroy() // the system destroys the finished screen

        // end-of-course test once every video is watched: back to the first question, wrong answers fail
        for (c in listOf(2, 3)) rowOf(1, c).apply { addProperty("usCoInfoStatus", 2); addProperty("usCoInfoVideoStatus", 1) }
        val b = openCourse(1)
        waitFor { b.findViewById<View>(R.id.courseExercise).visibility == View.VISIBLE }
        b.findViewById<View>(R.id.courseExercise).performClick()
        val test = build(CourseQuizActivity::class.java, shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        verifyDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A size of 2 means this second face check has been stored next to the quiz's one.
        waitFor { backend.certifies.size == 2 && JobsUi.toast() == "认证通过" }
        val tp = test.findViewById<ViewPager2>(R.id.quizViewpager)
        fun tpage() = (tp.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(tp.currentItem)!!.itemView
        fun tanswer(i: Int) { (tpage().findViewById<RadioGroup>(R.id.optionView).getChildAt(i) as RadioButton).performClick() }
        tanswer(0)
        tpage().findViewById<View>(R.id.next).performClick()
        waitFor { tp.currentItem == 1 }
        JobsUi.idle(300)
        // The preview control steps back to question 1, and the earlier answer must survive the
        // round trip.
        tpage().findViewById<View>(R.id.preview).performClick()
        waitFor { tp.currentItem == 0 }
        JobsUi.idle(300)
        Thread.sleep(1000) // the next button drops taps within a second
        tpage().findViewById<View>(R.id.next).performClick()
        waitFor { tp.currentItem == 1 }
        JobsUi.idle(300)
        tanswer(0)
        tpage().findViewById<View>(R.id.next).performClick()
        waitFor { tp.currentItem == 2 }
        JobsUi.idle(300)
        tanswer(0)
        tpage().findViewById<View>(R.id.next).performClick()
        waitFor { JobsUi.toast() == "测试不通过" }
        // A failed test leaves the quiz open.
        assertFalse(test.isFinishing)
        // Catalog id 4 holds the end test. Answers are joined with commas in question order,
        // giving "A,A,A" for three questions.
        assertEquals("A,A,A", rowOf(1, 4)["usCoInfoTestAnswer"].asString)

        // opened without its catalogue entry, the quiz says so and closes
        ARouter.getInstance().build("/app/activity/course/quiz").withObject("course", Gson().fromJson(backend.courses[1], Course::class.java)).navigation()
        // The quiz was opened with a course but no catalogue entry, so it finishes during creation
        // with the parameter toast.
        val bare = build(CourseQuizActivity::class.java, shadowOf(app).nextStartedActivity)
        assertTrue(bare.isFinishing)
        assertEquals("参数错误，cateId不能为空", JobsUi.toast())
    }

    /**
     * Covers the comment input's limits, posting, replying, likes, paging after a reload and the
     * debounced course rating.
     */
    @Test
    fun commentsPostReplyLikeAndRate() {
        signIn(1)
        backend.enrolments[1]!!.addProperty("usCoStatus", 2)
        val a = openCourse(1)
        a.findViewById<ViewPager>(R.id.vp).currentItem = 2
        waitFor { a.findViewById<TextView>(R.id.commentCount)?.text?.toString() == "全部评论（2）" }
        val list = a.findViewById<RecyclerView>(R.id.commentList)
        val input = a.findViewById<EditText>(R.id.inputComment)
        // empty text is refused
        input.onEditorAction(666)
        ShadowLooper.idleMainLooper()
        assertEquals(4, backend.comments.size)
        // a post over 500 characters is refused; the next one shows no stale refusal
        input.setText("长".repeat(501))
        // The short sleep and idle let any handling of the text change run before the action
        // fires.
        Thread.sleep(50); ShadowLooper.idleMainLooper()
        input.onEditorAction(666)
        waitFor { JobsUi.toast() == "评论内容不能超过500字" }
        // Clearing toasts means the null check after the next post only sees that post's toasts.
        ShadowToast.reset()
        input.setText("很有收获")
        Thread.sleep(50); ShadowLooper.idleMainLooper()
        input.onEditorAction(666)
        waitFor { a.findViewById<TextView>(R.id.commentCount).text.toString() == "全部评论（3）" }
        assertEquals(null, JobsUi.toast())
        assertEquals("", input.text.toString())
        // The new comment takes id 5, next after the four seeded ones.
        assertEquals("很有收获", backend.comments[5]!!["comContent"].asString)
        // the list has reloaded once with the new comment (row 1 after the header): like and unlike
        // it, then like the next one; each answer marks only its own row
        fun comments() = JobsUi.data<Comment>(list)
        // The new comment 5 comes before comment 3, and list row 1 maps to data index 0 because
        // row 0 is the header.
        assertEquals(listOf(5, 3), comments().take(2).map { it.comId })
        row(list, 1).findViewById<View>(R.id.like).performClick()
        // `fabulous` is 1 for a liked comment and null once unliked, and the backend's like record
        // is added and removed to match.
        waitFor { comments()[0].fabulous == 1 }
        assertTrue(backend.likes.values.any { it["commentId"].asInt == 5 })
        row(list, 1).findViewById<View>(R.id.like).performClick()
        waitFor { comments()[0].fabulous == null }
        assertTrue(backend.likes.values.none { it["commentId"].asInt == 5 })
        row(list, 2).findViewById<View>(R.id.like).performClick()
        waitFor { comments()[1].fabulous == 1 }
        assertEquals(null, comments()[0].fabulous)
        // user 1's likes: comment 1 from the seed, and comment 3
        assertEquals(listOf(1, 3), backend.likes.values.filter { it["usersId"].asInt == 1 }.map { it["commentId"].asInt })
        // 15 older comments (ids 6-20), then reply to the first comment: its reload shows page 1
        // (15 of 18 top-level comments) and load-more appends the other 3, each comment once, in order
        for (n in 1..15) backend.comments[5 + n] = JsonObject().apply {
            addProperty("comId", 5 + n); addProperty("courseId", 1); addProperty("usersId", 3)
            addProperty("comContent", "旧评论$n"); addProperty("createTime", "2020-01-01 00:00:%02d".format(n))
        }
        // The more control on comment 5's row turns the next post into a reply to it.
        row(list, 1).findViewById<View>(R.id.doMore).performClick()
        input.setText("回复一下")
        Thread.sleep(50); ShadowLooper.idleMainLooper()
        input.onEditorAction(666)
        waitFor { backend.comments.size == 21 }
        assertEquals(5, backend.comments[21]!!["comParantId"].asInt)
        waitFor { comments().size == 15 }
        (list.adapter as CourseCommentAdapter).loadMoreModule.loadMoreToLoading() // the user scrolled to the end
        waitFor { backend.requests.any { it.path.endsWith("comment/selectCondition") && it.fields["pageIndex"] == "2" } }
        waitFor { comments().size >= 18 }
        // With 18 top-level comments and pages of 15, page 1 holds 5, 3, 1 and 20 down to 9. Page
        // 2 adds 8, 7 and 6, with no repeats.
        assertEquals(listOf(5, 3, 1) + (20 downTo 6), comments().map { it.comId })
        // after the reply, the next post is a comment of its own again
        assertEquals(app.getString(R.string.fragment_course_comment_hint), input.hint.toString())
        input.setText("再补充一点")
        Thread.sleep(50); ShadowLooper.idleMainLooper()
        input.onEditorAction(666)
        waitFor { backend.comments.size == 22 }
        // Passes when comment 22 has no parent field or holds JSON null there.
        assertFalse(backend.comments[22]!!.has("comParantId") && !backend.comments[22]!!["comParantId"].isJsonNull)
        // rating: a drag through 2 to 3 stars sends one score, a second after it stops
        val rate = row(list, 0).findViewById<RatingBar>(R.id.rate)
        // Calling the listener with `fromUser` true stands for a user drag, and the 100 ms gap
        // keeps both changes inside the one-second wait.
        rate.onRatingBarChangeListener.onRatingChanged(rate, 2f, true)
        JobsUi.idle(100)
        rate.onRatingBarChangeListener.onRatingChanged(rate, 3f, true)
        waitFor { backend.enrolments[1]!!["usCoScore"]?.asDouble == 3.0 }
        // Exactly one request carries a score, so the 2-star change was dropped in favour of the
        // final 3.
        assertEquals(1, backend.requests.count { it.fields.containsKey("usCoScore") })
    }
}
