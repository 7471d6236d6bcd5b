/*
 * Shows totals for one chosen year among the last ten, plus either the score list (type 1) or the
 * study-record list (type 2). Score pages are always fetched, because the totals come from them.
 * One LiveData is observed in initData, and each emission adds its rows to scores and asks for the
 * next page until hasNextPage is false; then showTotal sums the rows. Record pages come through a
 * callback into a load-more adapter. The year field is shared by both flows, and changing it
 * resets the score page and, through showYear, the record page.
 */
package com.peltetro.learningapp.activity.learn

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.learn.LearnRecordAdapter
import com.peltetro.learningapp.adapter.learn.ScoreAdapter
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.UserScore
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.bottomSgeet.BottomSheet
import com.peltetro.learningapp.databinding.ActivityCreditsHistoryOfEveryYearBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.UserCourseViewModel
import com.peltetro.learningapp.viewmodel.learn.UserScoreViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import java.math.BigDecimal
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 历年学分 / 历年学习记录：选择年份，显示该年的总学时、总学分，以及该年的学分或学习记录列表
 */
@Route(path = ARouterClass.activity_data_history_of_every_year)
class CreditsHistoryOfEveryYearActivity : BaseActivity<ActivityCreditsHistoryOfEveryYearBinding>() {

    /**
     * LearnDocFragment 传入：1 学分列表，2 学习记录列表
     */
    private var type = 1

    //  当前年份
    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    //  选择的年份，默认当年
    private var year = currentYear

    /**
     * Next page to request; 1 marks a fresh load that replaces earlier rows.
     */
    private var scorePageIndex = 1
    private var recordPageIndex = 1

    /**
     * Both view models are scoped to this activity, so their LiveData outlives a single request.
     */
    private val scoreVM: UserScoreViewModel by viewModels()
    private val userCourseVM: UserCourseViewModel by viewModels()

    private val scoreAdapter: ScoreAdapter by lazy { ScoreAdapter() }
    private val recordAdapter: LearnRecordAdapter by lazy { LearnRecordAdapter() }

    /**
     * 所选年份的全部学分记录，总学时、总学分由它累加
     */
    private val scores = arrayListOf<UserScore>()

    override fun getContentView(): View {
        binding = ActivityCreditsHistoryOfEveryYearBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        type = intent.getIntExtra("type", 1)
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(
                resources.getString(
                    if (type == 2) R.string.fragment_learn_doc_record_history
                    else R.string.fragment_learn_doc_credits_history
                )
            )
            .create()
    }

    override fun initView() {
        super.initView()
        binding.listView.layoutManager = LinearLayoutManager(this)
        if (type == 2) {
            binding.listView.adapter = recordAdapter
            // Scrolling to the end requests the next page, but not while the first page does not
            // fill the screen.
            recordAdapter.loadMoreModule.apply {
                setOnLoadMoreListener { getRecordList(false) }
                isAutoLoadMore = true
                isEnableLoadMoreIfNotFullPage = false
            }
            // 点击学习记录打开课程详情（同学习档案）
            recordAdapter.setOnItemClickListener { _, _, position ->
                val course = recordAdapter.data[position].course?.apply {
                    this.courseId = recordAdapter.data[position].courseId
                }
                ARouter.getInstance()
                    .build("/app/activity/course/detail")
                    .withObject("data", course)
                    .navigation()
            }
        } else {
            binding.listView.adapter = scoreAdapter
        }
        // throttleFirst drops further clicks for one second after one is handled.
        binding.selectYear.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { selectYear() }
    }

    override fun initData() {
        super.initData()
        // The view model returns the same LiveData for every page, so it is observed once here.
        scoreVM.getUserScoreForYear(scorePageIndex, year).observe(this) {
            // Page 1 means a new year's first page, so rows left from the previous year are
            // cleared.
            if (scorePageIndex == 1) scores.clear()
            it.list?.let { list -> scores.addAll(list) }
            // The same list object is handed to the adapter; for type 2 it only feeds the totals.
            if (type != 2) scoreAdapter.setList(scores)
            // 全部页取完后再显示合计
            if (it.hasNextPage) {
                // With two pages, page 1 raises the index to 2 and requests again; page 2 has no
                // next page, so showTotal sums rows from both.
                scorePageIndex++
                scoreVM.getUserScoreForYear(scorePageIndex, year)
            } else {
                showTotal()
            }
        }
        // showYear shows "--" placeholders until every score page has arrived, and for type 2
        // starts the record list.
        showYear()
    }

    /**
     * 近十年可选
     */
    private fun selectYear() {
        // With current year Y this gives Y down to Y-9, ten entries, in the same order as the
        // sheet's items.
        val years = (currentYear downTo currentYear - 9).toList()
        BottomSheet.showSimpleBottomSheetList(
            this,
            addCancelBtn = true,
            title = resources.getString(R.string.activity_credits_history_of_every_year_select_year),
            items = years.map { resources.getString(R.string.text_year, it) }.toMutableList()
        ) {
            // it is the chosen item's index, which matches years because the items are mapped from
            // that list in order.
            year = years[it]
            showYear()
            LoadUtils.show(this)
            // Reset before the request, so the first emission for the new year clears the old
            // scores.
            scorePageIndex = 1
            scoreVM.getUserScoreForYear(scorePageIndex, year)
        }
    }

    private fun showYear() {
        binding.selectYear.text = resources.getString(R.string.text_year, year)
        binding.totalTimeLabel.text = resources.getString(R.string.text_total_time, "--")
        binding.totalScoreLabel.text = resources.getString(R.string.text_total_score, "--")
        // The record list is reloaded from page 1 each time a year is shown.
        if (type == 2) getRecordList(true)
    }

    private fun showTotal() {
        // BigDecimal keeps sums such as 0.1 + 0.2 from showing float noise.
        val time = scores.fold(BigDecimal.ZERO) { sum, s -> sum + BigDecimal.valueOf(s.usScTime ?: 0.0) }
        val score = scores.fold(BigDecimal.ZERO) { sum, s -> sum + BigDecimal.valueOf(s.usScScore ?: 0.0) }
        // stripTrailingZeros then toPlainString turns 12.50 into "12.5" and 20.0 into "20", with
        // no exponent.
        binding.totalTimeLabel.text = resources.getString(R.string.text_total_time, time.stripTrailingZeros().toPlainString())
        binding.totalScoreLabel.text = resources.getString(R.string.text_total_score, score.stripTrailingZeros().toPlainString())
    }

    //  所选年份的学习记录
    private fun getRecordList(refresh: Boolean) {
        if (refresh) recordPageIndex = 1
        // The year is captured at request time so the reply can be compared with the current
        // selection.
        val requestYear = year
        // Asks for 15 rows per page for this year, with the other filters left null.
        userCourseVM.getUserCourseList(recordPageIndex, null, null, requestYear, 15, null,
            object : BaseViewModel.CallBack<BasicList<UserRecord>> {
                override fun doSuccess(data: BasicList<UserRecord>?) {
                    // A reply for a year that is no longer selected is dropped.
                    if (requestYear != year) return
                    // A refresh replaces the rows, a later page appends, and a null list appends
                    // nothing.
                    if (refresh) recordAdapter.setList(data?.list) else recordAdapter.addData(data?.list ?: arrayListOf())
                    if (data?.hasNextPage == true) {
                        recordPageIndex++
                        recordAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        // Marks that no pages remain, so load-more stops firing.
                        recordAdapter.loadMoreModule.loadMoreEnd(true)
                    }
                }

                override fun doError(errorMsg: String) {
                    ToastUtils.showShort(errorMsg)
                    // The page index is not advanced, so a retry asks for the same page again.
                    recordAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }
}
