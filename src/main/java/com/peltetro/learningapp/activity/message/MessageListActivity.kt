/*
 * Shows a paged list of message notices with pull-to-refresh and load-more, opens a tapped notice,
 * and marks unread ones as read. Pull-to-refresh, load-more and tapping the empty view all go
 * through getMsgList. It fetches a page from the view model, then replaces or appends the adapter
 * data and moves pageIndex on. A tap opens a detail or browser screen. For an unread item,
 * setReadStatus then updates that row in place and posts a bus event.
 */
package com.peltetro.learningapp.activity.message

import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.msg.MsgAdapter
import com.peltetro.learningapp.bean.message.MessageState
import com.peltetro.learningapp.databinding.ActivitySwiperefreshBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.message.MessageViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import splitties.resources.drawable

/**
 * 消息通知 列表
 */
@Route(path = "/app/activity/message/list")
class MessageListActivity : BaseActivity<ActivitySwiperefreshBinding>() {
    /**
     * Holds the next page to request. A refresh resets it to 1, and it grows only after a response
     * reports another page. After page 1 with hasNextPage true, the next load-more asks for page
     * 2.
     */
    private var pageIndex = 1
    private val adapter: MsgAdapter by lazy { MsgAdapter() }
    private val msgViewModel: MessageViewModel by viewModels()
    private val emptyViewBinding: ViewEmptyBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }

    override fun getContentView(): View {
        binding = ActivitySwiperefreshBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_arrow)
                .setLeftClick { onBackPressed() }
                .setMiddleText(resources.getString(R.string.text_message_notice))
                .create()
    }

    override fun initData() {
        super.initData()
        binding.swipeRefreshLayout.setOnRefreshListener { getMsgList(true) }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(drawable(R.drawable.divider)!!)
                }
        )
        binding.recyclerView.adapter = adapter
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener { getMsgList(false) }
            isAutoLoadMore = true
            // With this off, load-more does not start when the first page does not fill the
            // screen.
            isEnableLoadMoreIfNotFullPage = false
        }
        adapter.setEmptyView(emptyViewBinding.root)
        // Tapping the empty view retries from page 1.
        emptyViewBinding.root.setOnClickListener { getMsgList(true) }
        adapter.setOnItemClickListener { _, _, i ->
            val msgState: MessageState = adapter.data[i]
            // A notice without a URL opens the native detail screen with the notice as a
            // parcelable. Otherwise the browser screen gets the notice's title and URL.
            if (TextUtils.isEmpty(msgState.notice?.noUrl)) {
                ARouter.getInstance().build("/app/activity/message/detail").withParcelable("data", msgState.notice)
                    .navigation()
            } else {
                ARouter.getInstance().build("/app/activity/browser")
                    .withString("title", msgState.notice?.noTitle)
                    .withString("url", msgState.notice?.noUrl)
                    .navigation()
            }
            // Only items with status 0 send a read update, so an already read item makes no
            // network call.
            if (msgState.noUStatus == 0) {
                setReadStatus(msgState, i)
            }
        }
        getMsgList(true)
    }

    private fun getMsgList(refresh: Boolean) {
        if (refresh) pageIndex = 1
        LoadUtils.show(this)
        msgViewModel.getMessageList(pageIndex).observe(this, androidx.lifecycle.Observer {
            LoadUtils.hidden()
            binding.swipeRefreshLayout.isRefreshing = false
            // Load-more is switched back on after every response, including refreshes.
            adapter.loadMoreModule.isEnableLoadMore = true
            // A refresh replaces the list with page 1, while load-more appends; a null page
            // appends nothing.
            if (refresh) adapter.setNewInstance(it.list) else it.list?.let { l -> adapter.addData(l) }
            // On the last page, load-more is ended and pageIndex stays unchanged. Otherwise
            // pageIndex advances, so the next load-more fetches the following page.
            if (!it.hasNextPage) {
                adapter.loadMoreModule.loadMoreEnd(true)
            } else {
                pageIndex++
                adapter.loadMoreModule.loadMoreComplete()
            }
        })
    }

    private fun setReadStatus(msgState: MessageState, position: Int) {
        // Both IDs are force-unwrapped, so a notice missing either one throws here.
        msgViewModel.updateReadStatus(msgState.noUId!!, msgState.noticeId!!,
                object : BaseViewModel.CallBack<Any> {
                    override fun doSuccess(data: Any?) {
                        // The position comes from the click, so the row at that index becomes read
                        // (status 1) and is redrawn. The "readStatus" event then goes to other
                        // subscribers.
                        adapter.data[position].noUStatus = 1
                        adapter.notifyItemChanged(position)
                        BusUtils.post("readStatus")
                    }

                    // On failure nothing changes, so the row stays unread and a later tap sends
                    // the update again.
                    override fun doError(errorMsg: String) {

                    }
                }
        )
    }
}
