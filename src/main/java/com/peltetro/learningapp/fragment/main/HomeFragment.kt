/*
 * Builds the home screen from three parts: a rounded-corner image banner, a fixed three-column
 * grid of learning modules, and a list of the latest notices. Banner URLs and modules arrive
 * through LiveData observed on the view lifecycle. Notices are fetched on demand and fetched again
 * when the empty view is tapped. A module tap either writes a tab index into the activity-scoped
 * MainViewModel and switches MainActivity to tab 1, or first asks for identity verification. A
 * notice tap opens a detail or browser route, and for unread notices it reports the read state and
 * patches that row.
 */
package com.peltetro.learningapp.fragment.main

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.adapter.home.HomeModuleAdapter
import com.peltetro.learningapp.adapter.msg.MsgAdapter
import com.peltetro.learningapp.bean.message.MessageState
import com.peltetro.learningapp.databinding.FragmentHomeBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.ui.GridItemSpaceDecoration
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.MainViewModel
import com.peltetro.learningapp.viewmodel.home.HomeViewModel
import com.peltetro.learningapp.viewmodel.message.MessageViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.qmuiteam.qmui.kotlin.dip
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import splitties.resources.drawable

/**
 * 首页
 */
class HomeFragment : BaseFragment<FragmentHomeBinding>(R.layout.fragment_home) {
    private val homeViewModel: HomeViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so learnTabIndex written here is visible to every fragment
     * of the same activity.
     */
    private val activityViewModel: MainViewModel by activityViewModels()
    private val moduleAdapter: HomeModuleAdapter by lazy { HomeModuleAdapter() }
    private val msgAdapter: MsgAdapter by lazy { MsgAdapter() }
    private val msgViewModel: MessageViewModel by viewModels()

    /**
     * Inflated without a parent; it appears on screen only through msgAdapter.setEmptyView.
     */
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }

    override fun initBinding(view: View): FragmentHomeBinding {
        return FragmentHomeBinding.bind(view)
    }

    override fun init() {
        // initView runs first, so the banner adapter, grid adapter and list layout manager exist
        // before initData starts feeding data into them.
        initView()
        initData()
    }

    private fun initView() {
        //设置搜索框间距，防止遮挡
        val lp = binding.searchFragment.layoutParams as ViewGroup.MarginLayoutParams
        // For example, a 72px status bar at density 3 gives a top margin of 72 + 24 = 96px.
        lp.topMargin = BarUtils.getStatusBarHeight() + dip(8)
        // Starts with an empty list; real URLs come from setDatas in initData. Each URL shows
        // banner_temp while loading and on failure, then is center-cropped and rounded with a 30px
        // corner radius.
        binding.banner.setAdapter(object : BannerImageAdapter<String>(arrayListOf()) {
            override fun onBindView(holder: BannerImageHolder, data: String, position: Int, size: Int) {
                Glide.with(holder.itemView)
                    .load(data)
                    .placeholder(R.drawable.banner_temp)
                    .error(R.drawable.banner_temp)
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(30)))
                    .into(holder.imageView)
            }
        })
            .addBannerLifecycleObserver(viewLifecycleOwner)

        binding.banner.setIndicator(CircleIndicator(requireActivity()))

        // Refuses scrolling in both directions, so the grid never scrolls itself; for example, 7
        // modules lay out as 3 rows.
        binding.column.layoutManager = object : GridLayoutManager(requireContext(), 3) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        binding.column.adapter = moduleAdapter

        binding.column.addItemDecoration(GridItemSpaceDecoration(dividerMarginTB = dip(12)))
        moduleAdapter.setOnItemClickListener { _, _, position ->
            when (moduleAdapter.data[position].moId) {
                // Ids 1 to 5 become Learn tab indexes 0 to 4; for example, moId 3 sets index 2.
                // Matching a number here means moId is non-null, so the !! below cannot throw. A
                // null moId falls to else.
                1, 2
                , 3
                , 4
                , 5 -> {
                    activityViewModel.learnTabIndex.value =
                        moduleAdapter.data[position].moId!!.minus(1)
                    //切换到学习功能页
                    (requireActivity() as MainActivity).setCurrentTab(1)
                }
                else -> {
                    // TextUtils.isEmpty is true for both null and "", so a missing student or a
                    // missing stIdentity shows the verification dialog.
                    if (TextUtils.isEmpty(App.instance.student?.stIdentity)) {
                        //还未实名，弹窗提示用户去实名
                        AlertDialog.Builder(requireActivity(), R.style.dialogTheme)
                            .setTitle(R.string.title_real_name_authentication_warn)
                            .setMessage(R.string.text_real_name_authentication_warn2)
                            .setNegativeButton(R.string.text_cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setPositiveButton(R.string.text_authenticate_immediately) { dialog, _ ->
                                ARouter.getInstance()
                                    .build("/app/activity/mine/bindMobile")
                                    .navigation()
                                // The positive button routes to the bindMobile page before
                                // dismissing; nothing changes on the home screen itself.
                                dialog.dismiss()
                            }
                            .show()
                    } else {
                        // Any module id outside 1 to 5 opens its own page of the Learn tab (the
                        // grid and the Learn tab list the same modules in the same order).
                        activityViewModel.learnTabIndex.value = position
                        (requireActivity() as MainActivity).setCurrentTab(1)
                    }
                }
            }

        }

        binding.noticeList.layoutManager = LinearLayoutManager(activity)
        // Draws a vertical divider between notice rows using the divider drawable.
        binding.noticeList.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
            setDrawable(context!!.drawable(R.drawable.divider)!!)
        })
    }

    private fun getNoticeData() {
        // The loading dialog appears only while a host activity is present; LoadUtils.hidden runs
        // on every result, whether empty or not.
        if (activity != null) {
            LoadUtils.show(requireActivity())
        }
        // Asks for page 1 with a page size of 5, so at most five notices are shown here.
        msgViewModel.getMessageList(1, 5).observe(this) {
            LoadUtils.hidden()
            // A null result or an empty list leaves the adapter untouched, so the empty view stays
            // visible and tapping it retries.
            if (it?.list.isNullOrEmpty()) {
                binding.loadMoreData.visibility = View.GONE
            } else {
                // Only a full page shows the load-more link; for example, 5 notices show it and 3
                // hide it.
                if (it?.list!!.size >= 5) {
                    binding.loadMoreData.visibility = View.VISIBLE
                } else {
                    binding.loadMoreData.visibility = View.GONE
                }
                msgAdapter.setNewInstance(it.list)
            }
        }
    }

    private fun initData() {
        // The load-more link opens the full message list route.
        binding.loadMoreData.setOnClickListener {
            ARouter.getInstance().build("/app/activity/message/list").navigation()
        }
        homeViewModel.homeBanner.observe(viewLifecycleOwner) {
            binding.banner.setDatas(it)
        }

        activityViewModel.modularList.observe(viewLifecycleOwner) {
            moduleAdapter.setNewInstance(it)
        }

        binding.noticeList.adapter = msgAdapter
        // The empty view doubles as a retry button that runs getNoticeData again.
        msgAdapter.setEmptyView(emptyViewBinding.root)
        emptyViewBinding.root.setOnClickListener {
            getNoticeData()
        }
        msgAdapter.setOnItemClickListener { _, view, position ->
            val msg = msgAdapter.data[position]
            // A notice without a URL, or a null notice, opens the detail page with the notice
            // passed as the "data" parcelable; otherwise the browser page gets its title and URL.
            if (TextUtils.isEmpty(msg.notice?.noUrl)) {
                ARouter.getInstance().build("/app/activity/message/detail")
                    .withParcelable("data", msg.notice)
                    .navigation()
            } else {
                ARouter.getInstance().build("/app/activity/browser")
                    .withString("title", msg.notice?.noTitle)
                    .withString("url", msg.notice?.noUrl)
                    .navigation()
            }
            LogUtils.d("点击了msg.noUStatus = ${msg.noUStatus}")
            // Only status 0 is reported. Null and other values are skipped, and after a successful
            // report the row holds 1, so later taps do not resend it.
            if (msg.noUStatus != null && msg.noUStatus == 0) {
                setReadStatus(msg, position)
            }
        }
        getNoticeData()
    }

    /**
     * 点击后提交后台改变用户阅读状态
     */
    private fun setReadStatus(msgState: MessageState, position: Int) {
        // Both ids must be non-null here, or the !! throws before any request is made.
        msgViewModel.updateReadStatus(
            msgState.noUId!!,
            msgState.noticeId!!,
            object : BaseViewModel.CallBack<Any?> {
                override fun doSuccess(t: Any?) {
                    // Updates the row at the position captured at tap time, redraws that row, and
                    // posts the "readStatus" tag through BusUtils.
                    msgAdapter.data[position].noUStatus = 1
                    msgAdapter.notifyItemChanged(position)
                    LogUtils.d("发送更新阅读状态")
                    BusUtils.post("readStatus")
                }

                // An error changes nothing, so the row stays at status 0 and the next tap reports
                // it again.
                override fun doError(errorMsg: String) {

                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // Banner autoplay runs only between onStart and onStop.
        binding.banner.start()
    }

    override fun onStop() {
        super.onStop()
        binding.banner.stop()
    }

    override fun onDestroyView() {
        // Releases the banner before super.onDestroyView runs.
        binding.banner.destroy()
        super.onDestroyView()
    }

    override fun useBus(): Boolean {
        return true
    }
}
