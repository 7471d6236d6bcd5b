/*
 * Robolectric tests drive the learn tab, the course search, the subject panels and the
 * region-to-hospital picker through real activities and fragments. Each test checks both the rows
 * the adapters end up holding and the fields of the last request recorded by `backend.requests`.
 * `waitFor` and the `JobsUi` object hold shared view helpers. They walk nested fragment managers,
 * pump the main looper, read a `BaseQuickAdapter`'s data, tap rows or texts as a finger would, and
 * read the latest toast. A typical test signs in, builds a screen from the intent that
 * `nextStarted` pops, and waits until the backend's answer reaches the adapter. It then taps and
 * checks again. A started screen exists only after it is built with Robolectric from that intent,
 * so each intent must be popped before the next one is started.
 */
package com.peltetro.learningapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.peltetro.learningapp.activity.CommonListActivity
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.TestActivity
import com.peltetro.learningapp.activity.course.SearchCourseActivity
import com.peltetro.learningapp.activity.mine.EditSelfInfoActivity
import com.peltetro.learningapp.adapter.CommonAdapter
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.course.CourseType
import com.peltetro.learningapp.bean.course.Subject
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.peltetro.learningapp.fragment.main.LearningFragment
import com.peltetro.learningapp.fragment.main.learn.CourseListFilterFragment
import com.peltetro.learningapp.fragment.main.learn.ReeducationFragment
import com.peltetro.learningapp.ui.OptionView
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.constants.ConstantsAPI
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.security.MessageDigest

/** waitUntil that says what the screen and the backend last saw when it times out. */
fun AppTestBase.waitFor(done: () -> Boolean) = try {
    // An `IllegalStateException` from `waitUntil` is rethrown as an `AssertionError` that carries
    // the latest toast and the last five requests, so a timed-out test reports what the app showed
    // and asked for.
    waitUntil(done = done)
} catch (e: IllegalStateException) {
    // Only `IllegalStateException` is turned into this message; any other exception from the
    // condition passes through unchanged.
    throw AssertionError("timed out; toast=${JobsUi.toast()}; requests=${backend.requests.takeLast(5)}")
}

/** View helpers shared by LearnTest, BuyTest and MyListsTest. */
object JobsUi {
    /**
     * The walk is depth-first: each fragment is followed by everything under its child manager, so
     * a fragment nested in a pager inside another fragment is found by one flat search.
     */
    fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * This overload starts the walk from the activity's support manager, which covers every
     * fragment the activity hosts.
     */
    fun fragments(activity: FragmentActivity) = fragments(activity.supportFragmentManager)

    /**
     * The main looper is pumped repeatedly for `ms` of wall-clock time, sleeping 20 ms between
     * passes, so work posted with real delays or from background threads gets to land. The final
     * idle runs whatever arrived during the last sleep; `idle(200)` gives about ten passes.
     */
    fun idle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * The cast is unchecked: the adapter must be a `BaseQuickAdapter`, but `T` is never verified,
     * so a wrong `T` fails only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> data(rv: RecyclerView): List<T> = (rv.adapter as BaseQuickAdapter<T, *>).data

    /** Taps a list row as a finger would: scrolls it into view and clicks its item view. */
    fun clickRow(rv: RecyclerView, position: Int) {
        // `row` first makes sure the row has a bound view, because `performClick` on an unbound
        // position is impossible.
        row(rv, position).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The row's view, scrolled into view (and the list laid out if its page has not been yet). */
    fun row(rv: RecyclerView, position: Int): View {
        // Scrolling and then idling lets the `RecyclerView` bind the target row; rows outside the
        // laid-out area have no view holder.
        rv.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        var vh = rv.findViewHolderForAdapterPosition(position)
        // Under Robolectric a list whose page was never laid out can have zero size. Measuring it
        // at exactly 1080×4000 and laying it out forces holders for the rows that fit in that
        // height.
        if (vh == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 4000)
            vh = rv.findViewHolderForAdapterPosition(position)
        }
        // If the row is still unbound after the forced layout, `vh!!` throws a
        // `NullPointerException` rather than returning a stale view.
        return vh!!.itemView
    }

    /**
     * The search is depth-first and returns the first `TextView` whose whole text equals `text`
     * exactly. It returns null when no view matches, and partial matches never count.
     */
    fun findText(root: View, text: String): TextView? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Clicks the nearest clickable view around the text. */
    fun clickText(root: View, text: String) {
        // `error` fails the test at once when no view shows the text, before any click is tried.
        var v: View? = findText(root, text) ?: error("no view shows $text")
        // The text view itself is often not the clickable view, so the loop climbs parents until
        // one has a click listener. If no ancestor has a listener, `v` ends as null and `v!!`
        // throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * This pops the next intent recorded by the shadow application. Each call consumes one intent,
     * so each started screen must be read exactly once and in order.
     */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The person pulls the list down (the layout calls its refresh listener). */
    fun pull(layout: SwipeRefreshLayout) {
        // The private `mListener` field is read by reflection and `onRefresh` is called directly,
        // skipping the gesture and the spinner. A rename of that field in the library breaks this
        // helper.
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (f.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Receivers still registered for WeChat's refresh broadcast. */
    fun wxReceivers() = shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
        .count { it.intentFilter.hasAction(ConstantsAPI.ACTION_REFRESH_WXAPP) }

    /** The latest toast's text (ToastUtils shows its text in its own view). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.let { findTextView(it) }?.text?.toString()

    /**
     * This returns the first `TextView` found depth-first under the toast's custom view, or null
     * for views with no text inside.
     */
    private fun findTextView(v: View): TextView? = when (v) {
        is TextView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findTextView(v.getChildAt(it)) }
        else -> null
    }
}

/**
 * `LearnTest` extends `AppTestBase`, which supplies `signIn`, `waitUntil` and the `backend` whose
 * data maps and recorded requests these tests read and change.
 */
@RunWith(RobolectricTestRunner::class)
class LearnTest : AppTestBase() {

    /**
     * The outer pager is switched to page 1, then the test waits until the inner `learnModelVp`
     * has pages. The `?.` chain covers the moment before that fragment's view and adapter exist.
     */
    private fun openLearnTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        waitUntil { (main.findViewById<ViewPager>(R.id.learnModelVp)?.adapter?.count ?: 0) > 0 }
        return main
    }

    /**
     * Pager pages are created lazily, so the wait is for a `ReeducationFragment` of the given
     * `type` whose view already exists. The same predicate then picks it.
     */
    private fun page(main: MainActivity, module: Int): ReeducationFragment {
        waitUntil { JobsUi.fragments(main).any { it is ReeducationFragment && it.type == module && it.view != null } }
        return JobsUi.fragments(main).first { it is ReeducationFragment && it.type == module && it.view != null } as ReeducationFragment
    }

    /**
     * The course list sits inside a `CourseListFilterFragment` under the page's child manager;
     * `requireView` throws if that fragment's view is gone.
     */
    private fun courseList(page: Fragment): RecyclerView =
        JobsUi.fragments(page.childFragmentManager).first { it is CourseListFilterFragment }
            .requireView().findViewById(R.id.recyclerView)

    private fun titles(rv: RecyclerView) = JobsUi.data<Course>(rv).map { it.coTitle }

    /**
     * Only course-search requests count here, so recommendation loads do not count as searches.
     */
    private fun searchRequests() = backend.requests.filter { it.path.endsWith("course/selectCondition") }

    @Test
    fun learnTabHasAPagePerModuleWithTypesAndRecommendedThenTypedCourses() {
        signIn()
        val main = openLearnTab()
        val vp = main.findViewById<ViewPager>(R.id.learnModelVp)
        // There must be exactly five pages, and their titles must come in this order.
        assertEquals(listOf("继续教育", "专项培训", "医师规范化培训", "护士规范化培训", "精品课程"),
            (0 until vp.adapter!!.count).map { vp.adapter!!.getPageTitle(it).toString() })

        val first = page(main, 1)
        val types = first.requireView().findViewById<RecyclerView>(R.id.typeRv)
        val courses = courseList(first)
        // The type list and the course list load separately, so the test waits for both before
        // checking either.
        waitUntil { JobsUi.data<CourseType>(types).size == 2 && JobsUi.data<Course>(courses).size == 4 }
        assertEquals(listOf("公需科目", "专业科目"), JobsUi.data<CourseType>(types).map { it.coTypeName })
        assertEquals(listOf("心血管疾病合理用药进展", "糖尿病规范化诊疗", "医疗卫生法律法规解读", "抗菌药物临床应用管理"), titles(courses))

        // Tapping the first type re-queries the course list. The set comparison ignores order, and
        // the assertion requires the last search to carry `courseTypeId` "1".
        JobsUi.clickRow(types, 0)
        waitUntil { titles(courses).toSet() == setOf("医疗卫生法律法规解读", "医患沟通技巧", "突发公共卫生事件应对") }
        assertEquals("1", searchRequests().last().fields["courseTypeId"])
    }

    @Test
    fun emptyCourseListShowsTheEmptyViewWhichReloadsOnATap() {
        signIn()
        // A copy of the recommendations is kept in insertion order so it can be restored after the
        // empty case.
        val saved = LinkedHashMap(backend.recommends)
        backend.recommends.clear()
        val main = openLearnTab()
        val courses = courseList(page(main, 1))
        waitUntil { backend.requests.any { it.path.endsWith("recommend/selectCondition") } }
        // The empty answer needs a few looper passes before the adapter shows its empty view.
        JobsUi.idle(200)
        val adapter = courses.adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.hasEmptyView() && adapter.data.isEmpty())

        backend.recommends.putAll(saved)
        // The first child of `emptyLayout` is the empty view. Tapping it reloads, and with the
        // data restored the list fills back to four courses.
        adapter.emptyLayout!!.getChildAt(0).performClick()
        waitUntil { titles(courses).size == 4 }
        // the recommendations are withdrawn: a refresh empties the list
        backend.recommends.clear()
        // The pull runs the same refresh path as a real swipe, and the now-empty answer must clear
        // the four rows rather than leave them.
        JobsUi.pull(courses.parent as SwipeRefreshLayout)
        waitUntil { adapter.data.isEmpty() }
    }

    @Test
    fun searchFromTheLearnTabFiltersByKeywordSubjectAndSort() {
        signIn()
        val main = openLearnTab()
        val learn = JobsUi.fragments(main).first { it is LearningFragment }
        learn.requireView().findViewById<EditText>(R.id.searchKey).setText("护理")
        // The pause between typing and tapping lets any delayed text handling run before the
        // search button reads the field.
        JobsUi.idle(100)
        learn.requireView().findViewById<View>(R.id.search).performClick()
        ShadowLooper.idleMainLooper()
        // The tap must have started `SearchCourseActivity`. That screen is built from this very
        // intent so it receives the typed keyword.
        val intent = JobsUi.nextStarted()!!
        assertEquals(SearchCourseActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchCourseActivity::class.java, intent).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { titles(list).toSet() == setOf("基础护理操作规范", "静脉输液治疗护理", "重症监护护理要点") }

        // a two-level subject narrows the keyword's list
        search.findViewById<View>(R.id.typeCourse).performClick()
        ShadowLooper.idleMainLooper()
        // The subject panel opens as visible, and choosing a child subject must hide it again.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.allTypeFragment).visibility)
        val parents = search.findViewById<RecyclerView>(R.id.parentClass)
        val children = search.findViewById<RecyclerView>(R.id.childClass)
        waitUntil { JobsUi.data<Subject>(parents).size == 4 }
        // Children load only after a parent is tapped, so the wait checks the exact child names
        // before tapping the second one.
        JobsUi.clickRow(parents, 1) // 护理学
        waitUntil { JobsUi.data<Subject>(children).map { it.subName } == listOf("基础护理学", "重症护理学", "静脉治疗护理") }
        JobsUi.clickRow(children, 1)
        waitUntil { titles(list) == listOf("重症监护护理要点") }
        assertEquals(View.GONE, search.findViewById<View>(R.id.allTypeFragment).visibility)

        // sort by credits
        search.findViewById<View>(R.id.typeSort).performClick()
        ShadowLooper.idleMainLooper()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val rows = popup.contentView as ListView
        // `performItemClick(null, 1, 1)` picks the popup's second row. The option view then shows
        // that row's label, and the next search sends `order` "2".
        rows.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        assertEquals("学分最高", search.findViewById<OptionView>(R.id.typeSort).text)
        waitUntil { searchRequests().last().fields["order"] == "2" }
    }

    @Test
    fun sortOrdersTheListAndAnEmptySearchReloadsFromTheEmptyView() {
        signIn()
        val search = openSearch(null)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { titles(list).size > 5 }
        search.findViewById<View>(R.id.typeSort).performClick()
        ShadowLooper.idleMainLooper()
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, 1, 1)
        // The wait needs both the first score to be 6 and the `order` field to be sent, so the
        // unsorted first page cannot pass the check.
        waitUntil { JobsUi.data<Course>(list).firstOrNull()?.coScore == 6 && searchRequests().last().fields["order"] == "2" }
        val scores = JobsUi.data<Course>(list).map { it.coScore!! }
        // The sorted list must already be in descending score order.
        assertEquals(scores.sortedDescending(), scores)

        // The second screen is opened with a keyword no course matches.
        val none = openSearch("没有这样的课程")
        val emptyList = none.findViewById<RecyclerView>(R.id.recyclerView)
        // The wait confirms the search actually sent that keyword before the empty view is
        // checked.
        waitUntil { searchRequests().any { it.fields["coTitle"] == "没有这样的课程" } }
        JobsUi.idle(200)
        val adapter = emptyList.adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.data.isEmpty() && adapter.hasEmptyView())
        // Tapping the empty view must send exactly one new search, so the count is taken just
        // before the tap.
        val before = searchRequests().size
        adapter.emptyLayout!!.getChildAt(0).performClick()
        waitUntil { searchRequests().size == before + 1 }
    }

    /**
     * ARouter builds the search route with `searchKey`, which may be null, and the resulting
     * intent is popped and used to build the activity.
     */
    private fun openSearch(key: String?): SearchCourseActivity {
        ARouter.getInstance().build("/app/activity/search/course").withString("searchKey", key).navigation()
        return Robolectric.buildActivity(SearchCourseActivity::class.java, JobsUi.nextStarted()!!).setup().get()
    }

    @Test
    fun subjectPanelShowsTheTappedParentsOwnChildrenEachTime() {
        signIn()
        val search = openSearch(null)
        search.findViewById<View>(R.id.typeCourse).performClick()
        ShadowLooper.idleMainLooper()
        val parents = search.findViewById<RecyclerView>(R.id.parentClass)
        val children = search.findViewById<RecyclerView>(R.id.childClass)
        waitUntil { JobsUi.data<Subject>(parents).size == 4 }
        // This reduces the child list to the set of its parent ids, so each wait proves the panel
        // holds only the tapped parent's children.
        fun childParents() = JobsUi.data<Subject>(children).map { it.subParentId }.toSet()
        JobsUi.clickRow(parents, 0)
        waitUntil { childParents() == setOf("01") }
        JobsUi.clickRow(parents, 1)
        waitUntil { childParents() == setOf("02") }
        // The pause lets the second parent's load finish, so the next tap is not absorbed by a
        // request still in flight.
        JobsUi.idle(200)
        JobsUi.clickRow(parents, 0)
        waitUntil { childParents() == setOf("01") }
        // After switching back, the child list holds only the first parent's five children again
        // instead of appending to the earlier ones.
        assertEquals(5, JobsUi.data<Subject>(children).size)
    }

    /** Walks CommonListActivity one level: taps the row, then delivers the next level as singleTop does. */
    private fun pick(picker: ActivityController<CommonListActivity>, name: String) {
        val rv = picker.get().findViewById<RecyclerView>(R.id.recyclerView)
        // `indexOfFirst` gives -1 for a missing name, and `row` then fails on that position.
        val pos = JobsUi.data<CommonBean>(rv).indexOfFirst { it.value == name }
        JobsUi.clickRow(rv, pos)
        // While the picker is still open, it started its next level as a new intent. That intent
        // is delivered to the same controller through `newIntent`, so one activity instance walks
        // every level.
        if (!picker.get().isFinishing) picker.newIntent(JobsUi.nextStarted()!!)
    }

    private fun rows(picker: CommonListActivity) = JobsUi.data<CommonBean>(picker.findViewById(R.id.recyclerView)).map { it.value }

    @Test
    fun companyPickerWalksRegionToHospitalAndTheSearchFiltersByIt() {
        signIn()
        val search = openSearch(null)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { titles(list).size > 5 }
        search.findViewById<View>(R.id.typeCompany).performClick()
        ShadowLooper.idleMainLooper()
        // The picker is built from the intent the company button started, then opens at the
        // province level.
        val picker = Robolectric.buildActivity(CommonListActivity::class.java, JobsUi.nextStarted()!!).setup()
        waitUntil { rows(picker.get()) == listOf("全部", "北京市", "上海市", "广东省") }
        pick(picker, "北京市")
        // Choosing a province moves the picker to `TYPE_CITY` and lists that province's cities
        // after an "all" row.
        waitUntil { rows(picker.get()) == listOf("全部", "北京市") && picker.get().type == CommonListActivity.TYPE_CITY }
        pick(picker, "北京市")
        waitUntil { rows(picker.get()) == listOf("全部", "东城区", "西城区", "朝阳区", "海淀区") }
        pick(picker, "东城区")
        waitUntil { rows(picker.get()) == listOf("全部", "东城区第一人民医院", "东城区中医医院") }
        pick(picker, "东城区第一人民医院")
        // Picking a hospital ends the chain and finishes the picker.
        assertTrue(picker.get().isFinishing)

        waitUntil { titles(list) == listOf("心电图判读入门") }
        val sent = searchRequests().last().fields
        // The last search must carry all four codes, from province down to hospital.
        assertEquals(listOf("110000", "110100", "110101", "H11010101"),
            listOf(sent["provinceCode"], sent["cityCode"], sent["countyCode"], sent["hospitalId"]))

        // opened again, the picker marks the previous choice
        JobsUi.idle(600) // the picker button takes one tap per 500 ms
        search.findViewById<View>(R.id.typeCompany).performClick()
        ShadowLooper.idleMainLooper()
        val again = Robolectric.buildActivity(CommonListActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        waitUntil { rows(again).size == 4 }
        // A reopened picker marks the earlier province choice through its adapter's
        // `selectDataId`.
        assertEquals("110000", (again.findViewById<RecyclerView>(R.id.recyclerView).adapter as CommonAdapter).selectDataId)
    }

    @Test
    fun allRowEndsTheChainAndDepartmentAndJobTitleReachTheAskingScreen() {
        signIn()
        val search = openSearch(null)
        search.findViewById<View>(R.id.typeCompany).performClick()
        ShadowLooper.idleMainLooper()
        val picker = Robolectric.buildActivity(CommonListActivity::class.java, JobsUi.nextStarted()!!).setup()
        waitUntil { rows(picker.get()).size == 4 }
        pick(picker, "广东省")
        waitUntil { rows(picker.get()) == listOf("全部", "广州市", "深圳市") }
        // Picking the "all" row at city level finishes the picker there. The search then sends
        // only the province code, and `hospitalId` stays unset.
        pick(picker, "全部")
        assertTrue(picker.get().isFinishing)
        waitUntil { searchRequests().last().fields["provinceCode"] == "440000" }
        assertEquals(null, searchRequests().last().fields["hospitalId"])

        ARouter.getInstance().build("/app/activity/mine/editSelfInfo").navigation()
        val edit = Robolectric.buildActivity(EditSelfInfoActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        // The department and job-title rows both open `CommonListActivity`. In these lists no
        // "all" row may appear, and the chosen value must show in the row's description.
        for ((row, choice) in listOf(R.id.office to "外科", R.id.jobTitle to "主管护师")) {
            edit.findViewById<View>(row).performClick()
            ShadowLooper.idleMainLooper()
            val list = Robolectric.buildActivity(CommonListActivity::class.java, JobsUi.nextStarted()!!).setup()
            waitUntil { rows(list.get()).contains(choice) }
            assertFalse(rows(list.get()).contains("全部"))
            pick(list, choice)
            assertTrue(list.get().isFinishing)
            assertEquals(choice, edit.findViewById<View>(row).findViewById<TextView>(R.id.description).text.toString())
        }
    }

    @Test
    fun subjectTestScreenListsTopSubjectsAndTheTappedOnesChildren() {
        // 20 more top-level subjects, so the list runs past the screen
        for (n in 51..70) backend.subjects["$n"] = JsonObject().apply {
            addProperty("subId", "$n"); addProperty("subName", "学科$n"); addProperty("subParentId", "00"); addProperty("subStatus", 1)
        }
        ARouter.getInstance().build("/app/activity/test").navigation()
        val test = Robolectric.buildActivity(TestActivity::class.java, JobsUi.nextStarted()!!).setup().get()
        val parents = test.findViewById<RecyclerView>(R.id.parentClass)
        val children = test.findViewById<RecyclerView>(R.id.childClass)
        waitUntil { JobsUi.data<Subject>(parents).size == 24 }
        assertEquals(listOf("临床医学", "护理学", "公共卫生", "药学"), JobsUi.data<Subject>(parents).take(4).map { it.subName })
        // The children are checked right after the tap, with no wait, so they must be in place
        // once `clickRow` has idled the looper.
        JobsUi.clickRow(parents, 2)
        assertEquals(listOf("医院感染管理", "卫生法规", "突发公共卫生事件"), JobsUi.data<Subject>(children).map { it.subName })
        // the tapped row has scrolled away when the last one is tapped
        JobsUi.clickRow(parents, 23)
        // The last added subject has no children, so the child list must be empty rather than
        // still showing the earlier parent's rows.
        assertTrue(JobsUi.data<Subject>(children).isEmpty())
    }

    @Test
    fun roundedCoversKeepTheirOwnCacheEntry() {
        // course covers are cropped and rounded; a plainly rounded copy of a picture must not share their cached bitmap
        fun key(t: Key) = MessageDigest.getInstance("SHA-256").apply { t.updateDiskCacheKey(this) }.digest().toList()
        assertNotEquals(key(RoundedCorners(8)), key(GlideRoundTransform(8)))
    }
}
