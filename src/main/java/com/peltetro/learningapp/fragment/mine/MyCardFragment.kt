/*
 * Lists study cards of one status in pages and opens a card's detail on tap. init registers one
 * observer on the LiveData returned by getCardList. getData later calls getCardList again, and the
 * answer reaches showCards through that same observer. pageIndex is shared by both paths: a
 * refresh resets it to 1, showCards replaces the list when it is 1 and appends otherwise, and it
 * grows only after a page that reports a next page.
 */
package com.peltetro.learningapp.fragment.mine

import android.view.View
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.mine.MyCardActivity
import com.peltetro.learningapp.adapter.mine.MyCardAdapter
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentMyOrderBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.card.CardViewModel
import com.peltetro.widget.dialog.LoadUtils

/**
 * 我的学习卡：一个状态（可使用或已完成）的学习卡列表，分页加载，点击查看学习卡详情。
 */
@Route(path = ARouterClass.fragment_my_card)
class MyCardFragment : BaseFragment<FragmentMyOrderBinding>(R.layout.fragment_my_order) {

    /**
     * Card status shown on this page, MyCardActivity.TYPE_USABLE or TYPE_COMPLETE, from the "type"
     * argument.
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = MyCardActivity.TYPE_USABLE

    /**
     * 1-based number of the page last requested.
     */
    private var pageIndex = 1
    private val adapter by lazy { MyCardAdapter() }
    /**
     * Inflated once per fragment and reused as the adapter's empty view, which also works as a
     * reload button.
     */
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    private val cardViewModel: CardViewModel by viewModels()

    override fun initBinding(view: View): FragmentMyOrderBinding {
        return FragmentMyOrderBinding.bind(view)
    }

    override fun useBus(): Boolean = true

    override fun init() {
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
            ARouter.getInstance().build("/app/activity/card/detail")
                .withObject("card", adapter.data[position])
                .navigation()
        }

        // Reset before the first request so that its reply replaces rather than appends.
        pageIndex = 1
        LoadUtils.show(requireActivity())
        // Every page request answers through the same LiveData, so it is observed only once here.
        cardViewModel.getCardList(pageIndex, type).observe(viewLifecycleOwner) {
            showCards(it)
        }
    }

    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        }
        // The returned LiveData is not observed again here; the reply comes to showCards.
        cardViewModel.getCardList(pageIndex, type)
    }

    private fun showCards(response: ResponseList<BindCard>) {
        if (response.code != 1) {
            ToastUtils.showShort(response.msg)
            // pageIndex is not advanced, so a retry asks for the same page again.
            adapter.loadMoreModule.loadMoreFail()
            return
        }
        // A null result counts as an empty page; on page 1 that clears the list and shows the
        // empty view.
        val list = response.result?.list ?: arrayListOf()
        // 第一页替换列表，之后的页追加
        if (pageIndex == 1) {
            adapter.setNewInstance(list)
        } else {
            adapter.addData(list)
        }
        if (response.result?.hasNextPage == true) {
            // Example: a refresh sets pageIndex to 1, its reply replaces the list and moves it to
            // 2, and the next load-more appends page 2 and moves it to 3.
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd(true)
        }
    }

    /**
     * MyCardActivity posts the status whose list changed after a card is added.
     */
    @BusUtils.Bus(tag = "refreshCardList")
    fun refreshCardList(type: Int) {
        // A post for the other status is ignored, so only the tab whose list changed reloads.
        if (type == this.type) {
            getData(true)
        }
    }
}
