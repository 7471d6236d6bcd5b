/*
 * Shows a paged news list with pull-to-refresh and automatic load-more, and opens a detail screen
 * when an item is tapped. init connects the swipe layout, the adapter's load-more module, the
 * empty view and item clicks to the single getData method, then starts the first load. getData
 * asks NewsViewModel for the page in pageIndex. Its callback then replaces or appends the adapter
 * data, updates the load-more state and advances pageIndex. Refresh, the empty view and load-more
 * all share pageIndex, so any refresh restarts from page 1.
 */
package com.peltetro.learningapp.fragment.main

import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.news.NewsAdapter
import com.peltetro.learningapp.bean.News
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.databinding.FragmentNewsBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.home.NewsViewModel
import com.peltetro.widget.dialog.LoadUtils

import splitties.resources.drawable

class NewsFragment : BaseFragment<FragmentNewsBinding>(R.layout.fragment_news) {

    /**
     * Next page to request. It is 0 only until the getData(true) call in init sets it to 1. After
     * page 1 loads, it becomes 2, so the next load-more asks for page 2.
     */
    private var pageIndex = 0
    override fun initBinding(view: View): FragmentNewsBinding {
        return FragmentNewsBinding.bind(view)
    }

    private val adapter by lazy { NewsAdapter() }
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    private val newsViewModel: NewsViewModel by viewModels()
    override fun init() {
        binding.apply {
            root.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
            swipeRefreshInclude.swipeRefreshLayout.apply {
                setOnRefreshListener { getData(true) }
                setColorSchemeResources(R.color.colorAccent)
            }
            swipeRefreshInclude.recyclerView.run {
                layoutManager = LinearLayoutManager(requireActivity())
                addItemDecoration(DividerItemDecoration(requireActivity(),
                    DividerItemDecoration.VERTICAL).apply {
                    setDrawable(this@NewsFragment.context!!.drawable(R.drawable.divider)!!)
                })
                adapter = this@NewsFragment.adapter
            }
            adapter.loadMoreModule.run {
                setOnLoadMoreListener { getData(false) }
                isAutoLoadMore = true
                // A first page that does not fill the screen does not trigger load-more on its
                // own.
                isEnableLoadMoreIfNotFullPage = false
            }
            adapter.setEmptyView(emptyViewBinding.root)
            // Tapping the empty view retries from page 1.
            emptyViewBinding.root.setOnClickListener { getData(true) }
            adapter.setOnItemClickListener { _, _, pos ->
                val news = adapter.data[pos]
                // Passes the tapped item's title, introduction and id to the detail route. The id
                // is force-unwrapped, so every tapped item needs a non-null id.
                ARouter.getInstance().build("/app/activity/news/detail")
                    .withString("title", news.neTitle)
                    .withString("description", news.neIntroduction)
                    .withInt("id", news.id!!).navigation()
            }

            getData(true)
        }
    }

    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        }
        newsViewModel.newsList(pageIndex,
            object : BaseViewModel.CallBack<BasicList<News>> {


                override fun doSuccess(list: BasicList<News>?) {
                    LoadUtils.hidden()
                    binding.swipeRefreshInclude.swipeRefreshLayout.isRefreshing = false
                    // Both callbacks re-enable load-more, so each finished request leaves it
                    // usable again.
                    adapter.loadMoreModule.isEnableLoadMore = true
                    if (refresh) {
                        // A refresh replaces all items, while a load-more appends the new page
                        // after the existing ones.
                        adapter.setList(list?.list)
                    } else {
                        list?.list?.let { adapter.addData(it) }
                    }
                    // Only an explicit hasNextPage of false ends paging. A null result falls
                    // through to loadMoreComplete, which keeps load-more open.
                    if (list != null && !list.hasNextPage) {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }

                    // Advanced after every success, even a null result. For example, after page 3
                    // succeeds, the next load-more requests page 4.
                    pageIndex++

                }

                // pageIndex is not advanced here, so a load-more retry after a failure asks for
                // the same page again.
                override fun doError(errorMsg: String) {
                    LoadUtils.hidden()
                    binding.swipeRefreshInclude.swipeRefreshLayout.isRefreshing = false
                    adapter.loadMoreModule.run {
                        isEnableLoadMore = true
                        loadMoreFail()
                    }
                }
            })
    }

}
