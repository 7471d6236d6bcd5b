/*
 * Builds a learning-profile screen: init wires five throttled buttons to ARouter routes, then
 * initData fills two short lists. Scores arrive as LiveData from scoreViewModel with a page size
 * of 3. Course records arrive through a success/error callback with a page size of 10. Each
 * non-empty result replaces its adapter's items, and tapping a record opens the course detail
 * screen.
 */
package com.peltetro.learningapp.fragment.main.learn

import android.view.View
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.learn.LearnRecordSimpleAdapter
import com.peltetro.learningapp.adapter.learn.ScoreAdapter
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.databinding.FragmentLearnDocBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.UserCourseViewModel
import com.peltetro.learningapp.viewmodel.learn.UserScoreViewModel
import java.util.concurrent.TimeUnit

/**
 *  学习档案：学分与学习记录
 */
class LearnDocFragment : BaseFragment<FragmentLearnDocBinding>(R.layout.fragment_learn_doc) {

    private val scoreViewModel: UserScoreViewModel by viewModels()
    private val courseViewModel: UserCourseViewModel by viewModels()

    /**
     * Nothing here changes pageIndex, so both requests always ask for page 1.
     */
    private var pageIndex = 1

    private val scoreAdapter: ScoreAdapter by lazy {
        ScoreAdapter()
    }

    private val recordAdapter: LearnRecordSimpleAdapter by lazy {
        LearnRecordSimpleAdapter()
    }

    override fun initBinding(view: View): FragmentLearnDocBinding {
        return FragmentLearnDocBinding.bind(view)
    }

    override fun init() {
        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap opens one screen, not two.
        binding.buyLearnCard.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The card purchase screen also receives type 1.
                ARouter.getInstance()
                    .build("/app/activity/learn/buyLearnCard")
                    .withInt("type", 1)
                    .navigation()
            }

        // Four buttons share one history route and differ only by type: creditsHistory and
        // scoreMore send 1, while recodeHistory and recordMore send 2.
        binding.creditsHistory.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                ARouter.getInstance()
                    .build("/app/activity/learn/creditsHistoryOfEveryYear")
                    .withInt("type", 1)
                    .navigation()
            }

        binding.recodeHistory.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                ARouter.getInstance()
                    .build("/app/activity/learn/creditsHistoryOfEveryYear")
                    .withInt("type", 2)
                    .navigation()
            }

        binding.scoreMore.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                ARouter.getInstance()
                    .build("/app/activity/learn/creditsHistoryOfEveryYear")
                    .withInt("type", 1)
                    .navigation()
            }

        binding.recordMore.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                ARouter.getInstance()
                    .build("/app/activity/learn/creditsHistoryOfEveryYear")
                    .withInt("type", 2)
                    .navigation()
            }

        initData()
    }

    private fun initData() {
        binding.scoreList.adapter = scoreAdapter
        // A null or empty list returns early, so the adapter keeps whatever rows it already shows
        // instead of being cleared.
        scoreViewModel.getUserScoreForYear(pageIndex, pageSize = 3).observe(this, {
            if (it.list.isNullOrEmpty()) return@observe
            scoreAdapter.setNewInstance(it.list)
        })

        binding.recordList.adapter = recordAdapter
        recordAdapter.setOnItemClickListener { _, _, position ->
            val course =
                recordAdapter.data[position].course?.apply {
                    this.courseId = recordAdapter.data[position].courseId
                }
            ARouter.getInstance()
                .build("/app/activity/course/detail")
                .withObject("data", course)
                .navigation()
        }
        courseViewModel.getUserCourseList(
            pageIndex,
            pageSize = 10,
            callBack = object : BaseViewModel.CallBack<BasicList<UserRecord>> {
                override fun doSuccess(data: BasicList<UserRecord>?) {
                    // This uses the same empty-result rule as the score list; failures go to
                    // doError, which only shows a short toast.
                    if (data?.list.isNullOrEmpty()) return
                    recordAdapter.setNewInstance(data?.list)
                }

                override fun doError(errorMsg: String) {
                    ToastUtils.showShort(errorMsg)
                }
            })
    }

}
