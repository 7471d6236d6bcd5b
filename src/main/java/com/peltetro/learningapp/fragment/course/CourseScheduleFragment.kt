/*
 * Shows a course's catalog as a list, using a CourseViewModel shared with the host activity. When
 * usCoId emits and courseId is set, it loads the catalog and lists only entries with cataType 1.
 * The course detail decides whether test entries and the end-of-course exercise button appear.
 * Tapping a row sets the course status to 1 and posts the entry on the "playVideoInfo" bus tag.
 * Quiz entries route to the quiz activity with the entry, the course and usCoId, and a
 * "refreshCourseVideoList" bus event reloads the list.
 */
package com.peltetro.learningapp.fragment.course

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.course.CourseCateLogListAdapter
import com.peltetro.learningapp.bean.course.CataLog
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentCourseScheduleBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import splitties.resources.drawable
import java.util.concurrent.TimeUnit

@Route(path = ARouterClass.fragment_course_schedule)
class CourseScheduleFragment :
    BaseFragment<FragmentCourseScheduleBinding>(R.layout.fragment_course_schedule) {

    private val adapter: CourseCateLogListAdapter by lazy { CourseCateLogListAdapter() }
    private val emptyViewBinding: ViewEmptyBinding by lazy {
        ViewEmptyBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Scoped to the activity, so usCoId, courseId and userCourseDetailInfo set by other screens of
     * the same activity drive this fragment.
     */
    private val courseVM: CourseViewModel by activityViewModels()
    /**
     * Stays 0 until the first row tap and is read only by refreshCourseVideoList to scroll back
     * after a reload.
     */
    private var adapterVisibilityViewPosition: Int = 0
    override fun useBus(): Boolean {
        return true
    }

    override fun initBinding(view: View): FragmentCourseScheduleBinding {
        return FragmentCourseScheduleBinding.bind(view)
    }

    override fun init() {
        // A null detail is ignored, so showTest and the status text keep their previous values.
        courseVM.userCourseDetailInfo.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            // coTest 为 3 或 4 时显示测试入口
            adapter.showTest = it.course?.coTest == 3 || it.course?.coTest == 4
            LogUtils.d("目录列表adapter设置showTest = ${adapter.showTest}")
            // 顶部状态显示
            binding.status.text = resources.getString(R.string.text_course_study_statue,it.courseStatus)
        })

        binding.courseList.addItemDecoration(DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL).apply {
            setDrawable(drawable(R.drawable.divider)!!)
        })
        binding.courseList.run {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@CourseScheduleFragment.adapter
        }
        // Registering domore as a child click id is what lets its taps reach the child click
        // listener below instead of the row click listener.
        adapter.addChildClickViewIds(R.id.domore)
        adapter.setOnItemChildClickListener { _, view, position ->
            val cataLog = adapter.data[position]

            // 跳转课程测试页
            if (view.id == R.id.domore) {
                // A missing cataId stops here with a toast before any navigation.
                if (cataLog.cataId == null) {
                    ToastUtils.showShort("cateId不能为空")
                    return@setOnItemChildClickListener
                }
                // usCoId.value must already be set or the !! throws; the course extra may be null
                // if the detail has not loaded.
                ARouter.getInstance().build("/app/activity/course/quiz").withObject("data",cataLog).withObject("course", courseVM.userCourseDetailInfo.value?.course).withInt("userCourseId", courseVM.usCoId.value!!).navigation()
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val lm = binding.courseList.layoutManager as LinearLayoutManager
            // Captured before playback starts; it is -1 when no row is fully visible.
            adapterVisibilityViewPosition = lm.findFirstCompletelyVisibleItemPosition()
            LogUtils.d("当前第一个完全课件的item的position = ${adapterVisibilityViewPosition}")
            val cataLog = adapter.data[position]
            // 点击播放
            if (cataLog.cataVideo.isNullOrBlank()) {
                ToastUtils.showShort("获取视频id出错")
                return@setOnItemClickListener
            }
            // 更新用户课程状态
            courseVM.userCourseDetailInfo.value?.run {
                // Runs only once the detail has loaded, and requires its usCoId to be non-null.
                courseVM.updateUserCourseStatus(this.usCoId!!,1)
            }

            // 播放视频
            BusUtils.post("playVideoInfo",cataLog)
        }
        // The empty view appears while the adapter has no data; tapping it retries the load, at
        // most once per second.
        adapter.setEmptyView(emptyViewBinding.root)
        emptyViewBinding.root.clicks().throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe {
                LogUtils.d("点击重新加载，请求课程目录接口")
                getCateLogList()
            }
        setUserCourseProcess()
    }

    private fun setUserCourseProcess() {
        // Every usCoId emission reloads the catalog, but only once courseId has a value, because
        // getCateLogList dereferences it with !!.
        courseVM.usCoId.observe(viewLifecycleOwner, Observer {
            if (courseVM.courseId.value != null) {
                getCateLogList()
            }
        })
    }

    private fun getCateLogList() {
        LoadUtils.show(requireActivity())
        LogUtils.d("请求刷新课程目录接口")
        // A null usCoId is sent as -1. Only cataType 1 entries are listed, and cataType 0 entries
        // are kept for the exercise button; a null list gives the adapter null.
        courseVM.getCateLogs(courseVM.courseId.value!!,courseVM.usCoId.value ?: -1).observe(viewLifecycleOwner, Observer { result ->
                 adapter.setNewInstance(
                     result.list?.filter {cataLog ->
                         cataLog.cataType == 1
                     } as MutableList<CataLog>?
                 )

                 //测试页入口
                 courseVM.userCourseDetailInfo.observe(viewLifecycleOwner, Observer {
                     // For example, coTest 3 with iszst 1 shows the button. coTest 1 or 4 leaves
                     // its visibility unchanged, even though coTest 4 still shows per-row tests.
                     it.course?.let { course ->
                         if (course.coTest == 1 || course.coTest == 4) {
                             return@let
                         } else {
                             if (result.iszst == 1) {
                                 binding.courseExercise.visibility = View.VISIBLE
                                 binding.courseExercise.clicks().throttleFirst(1L, TimeUnit.SECONDS)
                                     .subscribe {
                                         // With no cataType 0 entry the tap only toasts. Otherwise
                                         // the first such entry is sent to the quiz.
                                         if (result.list?.filter {cataLog ->
                                                 cataLog.cataType == 0
                                             }.isNullOrEmpty()) {
                                             ToastUtils.showShort("获取结课测试异常")
                                             return@subscribe
                                         }
                                         ARouter.getInstance().build("/app/activity/course/quiz").withObject("data", result.list?.filter {
                                             cataLog ->
                                             cataLog.cataType == 0
                                         }!![0]).withObject("course", courseVM.userCourseDetailInfo.value?.course).withInt("userCourseId", courseVM.usCoId.value!!).navigation()
                                     }
                             } else {
                                 // Any iszst other than 1 hides the exercise button.
                                 binding.courseExercise.visibility = View.GONE
                             }
                         }
                     }
                 })

            })
    }

    /**
     * Receives the bus event and reloads the catalog. It scrolls to the position saved at the last
     * row tap as soon as the request starts, without waiting for the new data.
     */
    @BusUtils.Bus(tag = "refreshCourseVideoList")
    fun refreshCourseVideoList() {
        getCateLogList()
        binding.courseList.smoothScrollToPosition(adapterVisibilityViewPosition)
    }
}
