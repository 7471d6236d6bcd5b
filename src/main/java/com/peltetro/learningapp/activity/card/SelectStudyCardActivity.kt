/*
 * Lets the user pick one of their bound study cards for a course and spend it on that course. The
 * Course arrives through the companion ARouter injector, initArguments copies its coScore into
 * consumeScore, and initView sets up a paged, pull-to-refresh card list whose loads all go through
 * getData. A tap selects one card at a time, tracked by selectedPosition and shown with a shade
 * and a shrink animation, and cancel clears it. Submit acts only on courses with coChargeType 2,
 * then either calls getScale to spend credit from the card or insertCourse to bind the card to the
 * course. On success it opens the course detail or posts refresh events, then closes.
 */
package com.peltetro.learningapp.activity.card

import android.content.DialogInterface
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.course.SelectStudyCardAdapter
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.databinding.ActivitySelectStudyCardBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.card.CardViewModel
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import splitties.resources.drawable

/**
 * Opened through ARouter by this path; course is set by the Autowired injector from the "course"
 * extra.
 */
@Route(path = "/app/activity/selectStudyCard")
class SelectStudyCardActivity : BaseActivity<ActivitySelectStudyCardBinding>() {

    /**
     * A plain JVM field with no getter or setter, assigned directly by the injector.
     */
    @JvmField
    var course: Course? = null//	课程对象

    val adapter: SelectStudyCardAdapter by lazy { SelectStudyCardAdapter() }

    //  空布局
    private val emptyViewBinding: ViewEmptyBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }

    private val cardVM by viewModels<CardViewModel>()

    private val courseVM by viewModels<CourseViewModel>()

    /**
     * Next page to request. It is reset to 1 on refresh and increased only after a full page of 15
     * arrives.
     */
    var pageIndex: Int = 1

    /**
     * Adapter position of the selected card, or null when none is selected; at most one row is
     * highlighted.
     */
    private var selectedPosition: Int? = null

    /**
     * Credit the course costs, copied from course.coScore. It starts at 0 but becomes null when
     * course or coScore is missing.
     */
    private var consumeScore: Int? = 0

    override fun getContentView(): View {
        binding = ActivitySelectStudyCardBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        consumeScore = course?.coScore
        // A missing score only shows a toast; the activity stays open and keeps loading cards.
        if (consumeScore == null) {
            ToastUtils.showShort("参数错误")
        }
    }

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_select_study_card))
            .create()
    }

    override fun initView() {
        super.initView()
        // Pulling down reloads from page 1 and drops the current selection.
        binding.swipeRefreshLayout.swipeRefreshLayout.setOnRefreshListener { getData(true) }
        binding.swipeRefreshLayout.swipeRefreshLayout.setColorSchemeResources(
            R.color.colorAccent
        )
        binding.swipeRefreshLayout.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.swipeRefreshLayout.recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(
                    this@SelectStudyCardActivity.drawable(
                        R.drawable.divider
                    )!!
                )
            })
        binding.swipeRefreshLayout.recyclerView.adapter = adapter
        adapter.setEmptyView(emptyViewBinding.root)
        // Tapping the empty view retries the first page.
        emptyViewBinding.root.setOnClickListener { getData(true) }
        // Load-more calls getData(false) automatically near the end of the list, but not when the
        // first page does not fill the screen.
        with(adapter.loadMoreModule) {
            setOnLoadMoreListener {
                getData(false)
            }
            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }
        // Toggles selection. Tapping the selected card clears it, while tapping another card first
        // restores the old row, then highlights the new one.
        adapter.setOnItemClickListener { adapter, view, position ->
            selectedPosition?.let {
                cancelCardForPosition(it)
                // Same position: only deselect, leaving nothing highlighted.
                if (selectedPosition == position) {
                    selectedPosition = null
                    return@setOnItemClickListener
                }
            }
            selectedPosition = position
            adapter.getViewByPosition(
                position,
                R.id.shade
            )?.visibility = View.VISIBLE
            adapter.getViewByPosition(position, R.id.baseCardLayout)
                ?.let {
                    ViewCompat.animate(it)
                        .setDuration(100)
                        .scaleX(0.95f)
                        .scaleY(0.95f)
                        .start()
                }
            // A card with too little credit still stays selected; the toast only warns, and
            // getScale checks again on submit. Example: consumeScore 30 and availableScore 20
            // gives the toast.
            val card = adapter.data[position] as BindCard
            if (consumeScore!! > card.availableScore) {
                ToastUtils.showShort("请选择适当的学分卡获取学分")
            }
        }

        getData(true)
    }

    /**
     * Undoes the selection look for one position: hides the shade and scales the card back to full
     * size over 100 ms. The ?. calls skip a row whose view is not found.
     */
    private fun cancelCardForPosition(index: Int) {
        adapter.getViewByPosition(
            index,
            R.id.shade
        )?.visibility = View.GONE
        adapter.getViewByPosition(
            index,
            R.id.baseCardLayout
        )?.let {
            ViewCompat.animate(it)
                .setDuration(100)
                .scaleX(1f)
                .scaleY(1f)
                .start()
        }
    }

    override fun initData() {
        super.initData()
        // throttleFirst ignores repeat taps within one second of the first.
        binding.cancel.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            selectedPosition?.let {
                cancelCardForPosition(it)
                selectedPosition = null
            }
        }
        binding.submit.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // Any charge type other than 2 makes submit do nothing.
            if (course?.coChargeType != 2) return@subscribe
            // coUse 1 binds the card through insertCourse; any other value spends credit through
            // getScale.
            if (course?.coUse != 1) getScale()
            else insertCourse()
        }
    }

    //  购买课程接口
    private fun getScale() {
        // Checks run in order and the first failing one shows its toast. The credit check below
        // runs only once a card is selected and the course fields exist.
        when {
            //  课程实体
            course?.courseId == null -> ToastUtils.showShort("courseId不能为空")
            selectedPosition == null -> ToastUtils.showShort("请选择一张学习卡")
            course?.coScore == null -> ToastUtils.showShort("coScore不能为空")
            course?.coHours == null -> ToastUtils.showShort("usScTime不能为空")

            // Example: consumeScore 30 against an availableScore of 20 opens this dialog, offering
            // to buy a card instead of spending.
            consumeScore!! > adapter.data[selectedPosition!!].availableScore -> {
                AlertDialog.Builder(this, R.style.dialogTheme)
                    .setMessage("选择失败，该卡学分不够")
                    .setPositiveButton(R.string.buy_learn_card) { dialog: DialogInterface, _: Int ->
                        ARouter.getInstance().build("/app/activity/learn/buyLearnCard")
                            .withObject("data", course)
                            .navigation()
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.text_cancel) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                    }.show()
            }

            else -> {
                // Card details go to the server as one JSON string of three string fields.
                val stuBasicData: HashMap<String, String> = HashMap()

                val card = adapter.data[selectedPosition!!]
                stuBasicData["biId"] = card.biId.toString()            //  绑定卡
                stuBasicData["score"] = card.consumeScore.toString()   //  分配学分
                // When card.card is null, the text "null" is stored here.
                stuBasicData["caTypeScore"] = card.card?.caTypeScore.toString()  //  卡内总学分
                cardVM.getUserScale(
                    course?.courseId!!,
                    course?.coScore!!,
                    course?.coHours!!,
                    Gson().toJson(stuBasicData)
                )
                    .observe(this, object : Observer<Response<Any>> {
                        override fun onChanged(t: Response<Any>) {
                            // Code 1 means success: the tip dialog shows for 1.5 s, then both
                            // course screens are told to refresh and this activity closes.
                            if (t.code == 1) {
                                dialog.show()
                                Flowable.timer(1500L, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                                        dialog.dismiss()
                                        BusUtils.post("refreshCourseDetail")
                                        BusUtils.post("refreshCourseList")
                                        finish()
                                    }
                            } else {
                                // Any other code shows the server message, and the selection stays
                                // for another try.
                                ToastUtils.showShort(t.msg)
                            }

                        }
                    })
            }
        }
    }

    /**
     * 插入一个用户课程关系数据
     * 分学分
     *
     * 给这个课程绑定一个学分卡
     */
    private fun insertCourse() {
        //  贴的卡的id
        val biId = adapter.data[selectedPosition ?: return ToastUtils.showShort("请选择一张学习卡")].biId

        // A card must already be selected to get here. A course whose coStatus is not 1 skips the
        // server call and goes straight to the detail screen.
        if (course?.coStatus != 1) {
            ARouter.getInstance().build("/app/activity/course/detail")
                .withObject("data", course).navigation()
            finish()
        } else {
            // Binds the selected card to the course; the detail screen opens only after the server
            // accepts.
            courseVM.insertUserCourse(course?.courseId!!, biId, object : BaseViewModel.CallBack<Any> {
                override fun doError(errorMsg: String) {
                    ToastUtils.showLong(errorMsg)
                }

                override fun doSuccess(data: Any?) {
                    ARouter.getInstance().build("/app/activity/course/detail")
                        .withObject("data", course).navigation()
                    finish()
                }
            })
        }
    }

    //  获取数据
    private fun getData(refresh: Boolean) {
        // A refresh starts again from page 1 and clears the selection.
        if (refresh) {
            pageIndex = 1
            binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = true
            // The reloaded list may hold other cards at the selected position.
            selectedPosition?.let { cancelCardForPosition(it) }
            selectedPosition = null
        }
        LoadUtils.show(this)
        cardVM.getCourseBindCardList(pageIndex, course?.courseId!!,
            object : BaseViewModel.CallBack<ArrayList<BindCard>> {

                override fun doSuccess(data: ArrayList<BindCard>?) {
                    binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                    if (refresh) {
                        // Replaces the whole list; a load-more page is appended instead.
                        adapter.setNewInstance(data)

                        // With no cards at all, cancel and submit are hidden and the user is
                        // offered a card purchase.
                        if (data.isNullOrEmpty()) {
                            binding.cancel.visibility = View.GONE
                            binding.submit.visibility = View.GONE
                            AlertDialog.Builder(this@SelectStudyCardActivity, R.style.dialogTheme)
                                .setMessage(resources.getString(R.string.tip_to_bug_card))
                                .setPositiveButton(R.string.buy_learn_card) { dialog: DialogInterface, _: Int ->
                                    ARouter.getInstance()
                                        .build("/app/activity/learn/buyLearnCard")
                                        .withObject("data", course)
                                        .navigation()
                                    dialog.dismiss()
                                }
                                .setNegativeButton(R.string.text_cancel) { dialog: DialogInterface, _: Int ->
                                    dialog.dismiss()
                                }.show()
                        } else {
                            binding.cancel.visibility = View.VISIBLE
                            binding.submit.visibility = View.VISIBLE
                        }

                    } else {
                        data?.let { adapter.addData(it) }
                    }
                    // A page of fewer than 15 items is taken as the last. Example: 15 items
                    // advance pageIndex and keep load-more on, while 14 items or a null list show
                    // the end and turn load-more off.
                    if ((data?.size ?: 0) < 15) {
                        adapter.loadMoreModule.loadMoreEnd(true)
                        adapter.loadMoreModule.isEnableLoadMore = false
                    } else {
                        pageIndex++
                        adapter.loadMoreModule.loadMoreComplete()
                        adapter.loadMoreModule.isEnableLoadMore = true
                    }
                }

                // pageIndex is unchanged on error, so the next load asks for the same page.
                override fun doError(errorMsg: String) {
                    binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                    ToastUtils.showShort(errorMsg)
                }
            })
    }

    /**
     * Runs when refreshBindCardList is posted on BusUtils, and reloads from page 1.
     */
    @BusUtils.Bus(tag = "refreshBindCardList")
    fun refreshBindCardList() {
        getData(true)
    }

    //  学分展示 dialog
    internal val dialog by lazy {
        // Success tip shown by getScale before the activity closes. It is lazy, so it is built on
        // first use; onDestroy reading isShowing also builds it.
        QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
            .setTipWord("获取学分成功")
            .create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still showing when the activity is destroyed is dismissed so its window does
        // not outlive the activity.
        if (dialog.isShowing) dialog.dismiss()
    }

    override fun useBus(): Boolean {
        return true
    }
}
