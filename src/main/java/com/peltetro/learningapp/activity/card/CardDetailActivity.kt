/*
 * Shows a bound card's picture, name, type and scores, and below them a paged list of learning
 * records tied to the card's biId. bindCard is set from outside the class. When it is missing,
 * initArguments only shows a toast, and initView still runs with "--" fallbacks. Swipe-to-refresh
 * and the adapter's load-more listener both call getRecordData. Its callback shares pageIndex with
 * the rest of the class: a refresh resets it to 1 and replaces the list, while load-more appends
 * and advances it.
 */
package com.peltetro.learningapp.activity.card

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.RequestOptions
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.learn.LearnRecordAdapter
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.glide.GlideApp
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.peltetro.learningapp.databinding.ActivityCardDetailBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.UserCourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.qmuiteam.qmui.kotlin.dip
import splitties.resources.drawable

@Route(path = ARouterClass.activity_card_detail)
class CardDetailActivity : BaseActivity<ActivityCardDetailBinding>() {

    // Injected from the "card" extra by CardDetailActivity$$ARouter$$Autowired
    @JvmField
    var bindCard: BindCard? = null

    private val recordAdapter: LearnRecordAdapter by lazy { LearnRecordAdapter() }

    private val userCourseViewModel: UserCourseViewModel by viewModels()
    /**
     * The 1-based page number for the next request. It goes back to 1 on refresh and goes up only
     * after a successful page that may have more data.
     */
    private var pageIndex: Int = 1


    override fun getContentView(): View {
        // binding is assigned before its root is returned, so the later init methods that read
        // binding's views depend on this having run.
        binding = ActivityCardDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()

        // A missing card is only reported. The screen is still built with placeholder values.
        if (bindCard == null) {
            ToastUtils.showShort("参数错误，bindCard == null")
        }

    }

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_card_detail))
            .create()

    }

    override fun initView() {
        super.initView()

        bindCard?.let { item ->

            item.card?.apply {
                // caPic is appended straight to baseUrl with no separator added. The image corners
                // are rounded by 8dp converted to pixels.
                GlideApp.with(this@CardDetailActivity)
                    .load(App.instance.baseUrl + caPic)
                    .placeholder(R.drawable.ic_place_holder)
                    .error(R.drawable.ic_place_holder)
                    .apply(
                        RequestOptions.bitmapTransform(
                            GlideRoundTransform(this@CardDetailActivity.dip(8))
                        )
                    )
                    .into(binding.cardPic)

                binding.cardName.text = resources.getString(R.string.text_card_name, caTitle)

            }
        }
        // Each score and type field falls back on its own when bindCard or card is null.
        binding.cardType.text =
            "卡类型：" + (bindCard?.card?.cardTypeName ?: "--")
        binding.cardScale.text =
            resources.getString(R.string.text_score, bindCard?.card?.caTypeScore?.toInt())
        // availableScore is passed as is, or the string "--" when bindCard or its score is null.
        binding.cardLastScale.text =
            resources.getString(R.string.text_score, bindCard?.availableScore ?: "--")


        // Pulling down reloads from page 1 and replaces the shown records.
        binding.courseList.swipeRefreshLayout.setOnRefreshListener {
            getRecordData(true)
        }

        binding.courseList.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        binding.courseList.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CardDetailActivity)

            val itemDecoration = DividerItemDecoration(this@CardDetailActivity, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(this@CardDetailActivity.drawable(R.drawable.divider)!!)
            addItemDecoration(itemDecoration)
            adapter = recordAdapter
        }
        // Load-more fires automatically as the list end nears, but not when the first page does
        // not fill the screen.
        recordAdapter.loadMoreModule.apply {
            setOnLoadMoreListener {
                getRecordData(false)
            }

            isAutoLoadMore = true
            isEnableLoadMoreIfNotFullPage = false
        }

        // The record query needs biId. Without it, the list group is hidden and no request is ever
        // made.
        if (bindCard?.biId != null) {
            binding.listGroup.visibility = View.VISIBLE
            getRecordData(true)
        } else {
            binding.listGroup.visibility = View.GONE
        }

    }

    // 需要 biId 抵用卡id
    private fun getRecordData(refresh: Boolean) {
        // Load-more reuses the current pageIndex, which the previous successful page already
        // advanced.
        if (refresh) {
            pageIndex = 1
        }

        userCourseViewModel.getUserCourseList(pageIndex,
            year = null, // every course studied on the card, not only this year's
            biId = bindCard?.biId,
            callBack = object :
                BaseViewModel.CallBack<BasicList<UserRecord>> {
                override fun doSuccess(data: BasicList<UserRecord>?) {
                    binding.courseList.swipeRefreshLayout.isRefreshing = false

                    // A null or empty list stops the spinner, ends load-more and returns, leaving the
                    // adapter contents unchanged.
                    if (data?.list.isNullOrEmpty()) {//没有更多数据了
                        recordAdapter.loadMoreModule.loadMoreEnd(true)
                        return
                    }

                    // A refresh replaces the adapter's data, while load-more appends to it.
                    if (refresh) {
                        recordAdapter.setNewInstance(data?.list)
                    } else {
                        data?.list?.let { recordAdapter.addData(it) }
                    }

                    // data is non-null here because its list was non-empty. For example, with
                    // pageIndex 1 and hasNextPage false, load-more ends and pageIndex stays 1.
                    // With hasNextPage true, loadMoreComplete runs and pageIndex becomes 2 for the
                    // next load-more.
                    if (null != data && (!data.hasNextPage)) {//结束
                        recordAdapter.loadMoreModule.loadMoreEnd(true)
                    } else {//成功、注意每次请求成功都需要加这行代码
                        recordAdapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    }
                }

                // On failure pageIndex is left unchanged, so retrying load-more asks for the same
                // page. Load-more is re-enabled so the failed state can offer a retry.
                override fun doError(errorMsg: String) {
                    binding.courseList.swipeRefreshLayout.isRefreshing = false
                    LoadUtils.hidden()
                    recordAdapter.loadMoreModule.apply {
                        isEnableLoadMore = true
                        loadMoreFail()
                    }
                }
            })
    }
}
