/*
 * Lists the user's course records of one status in pages and opens a course on tap. Each getData
 * call passes its own callback. That callback captures whether the call was a refresh, which
 * decides whether the reply replaces or extends the list. pageIndex is reset to 1 on refresh and
 * advanced only after a page that reports a next page; a "refreshCourseList" post reloads from
 * page 1.
 */
package com.peltetro.learningapp.fragment.mine

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.mine.MyCourseActivity
import com.peltetro.learningapp.adapter.mine.MyCourseAdapter
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.databinding.FragmentMyOrderBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.UserCourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import splitties.resources.drawable

/**
 * 我的课程：一个学习状态（学习中或已完成）的课程列表，分页加载，点击进入课程。
 */
@Route(path = ARouterClass.fragment_my_course)
class MyCourseFragment : BaseFragment<FragmentMyOrderBinding>(R.layout.fragment_my_order) {

    /**
     * Course status shown on this page, MyCourseActivity.TYPE_LEARNING or TYPE_COMPLETE, from the
     * "type" argument.
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = MyCourseActivity.TYPE_LEARNING

    /**
     * 1-based number of the next page to fetch.
     */
    private var pageIndex = 1
    private val adapter by lazy { MyCourseAdapter() }
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    private val userCourseViewModel: UserCourseViewModel by viewModels()

    override fun initBinding(view: View): FragmentMyOrderBinding {
        return FragmentMyOrderBinding.bind(view)
    }

    override fun useBus(): Boolean = true

    override fun init() {
        binding.column.addItemDecoration(
            DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be loaded.
                setDrawable(requireContext().drawable(R.drawable.divider)!!)
            }
        )
        binding.column.adapter = adapter
        adapter.loadMoreModule.run {
            setOnLoadMoreListener { getData(false) }
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
        adapter.setEmptyView(emptyViewBinding.root)
        // 点击空页面重新加载
        emptyViewBinding.root.setOnClickListener { getData(true) }
        adapter.setOnItemClickListener { _, _, position ->
            val record = adapter.data[position]
            // The nested course may lack its id, so the record's courseId is copied in.
            val course = record.course?.apply {
                // apply changes the course object held in the adapter's data, so the copied id
                // stays on it; a record with no course sends null.
                this.courseId = record.courseId
            }
            ARouter.getInstance()
                .build("/app/activity/course/detail")
                .withObject("data", course)
                .navigation()
        }

        // Both callbacks hide this loading dialog.
        LoadUtils.show(requireActivity())
        getData(true)
    }

    private fun getData(refresh: Boolean) {
        if (refresh) {
            // Load-more calls keep the current pageIndex, which the previous successful reply has
            // already advanced.
            pageIndex = 1
        }
        // year is null so that courses of every year are listed.
        userCourseViewModel.getUserCourseList(
            pageIndex,
            status = type,
            year = null,
            callBack = object : BaseViewModel.CallBack<BasicList<UserRecord>> {
                override fun doSuccess(data: BasicList<UserRecord>?) {
                    LoadUtils.hidden()
                    val list = data?.list ?: arrayListOf()
                    // 刷新时替换列表，加载更多时追加
                    if (refresh) {
                        adapter.setNewInstance(list)
                    } else {
                        adapter.addData(list)
                    }
                    // Example: page 1 with hasNextPage true sets pageIndex to 2 and keeps
                    // load-more on; a last page, or a null reply, ends load-more and hides its
                    // footer.
                    if (data?.hasNextPage == true) {
                        pageIndex++
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                }

                override fun doError(errorMsg: String) {
                    LoadUtils.hidden()
                    ToastUtils.showShort(errorMsg)
                    // pageIndex stays, so the next load-more repeats the failed page.
                    adapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * Posted when a course's learning status changes, e.g. after paying with a study card or
     * finishing a test.
     */
    @BusUtils.Bus(tag = "refreshCourseList")
    fun refreshCourseList() {
        // The post carries no status, so every instance that receives it reloads its first page.
        getData(true)
    }
}
