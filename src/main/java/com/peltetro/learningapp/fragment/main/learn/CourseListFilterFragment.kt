/*
 * Shows a paged list of courses, loaded either as recommendations for a module or as a filtered
 * list for a course type, and handles taps through purchase checking and payment. Both load paths
 * share pageIndex and the single adapter, and getData picks the path from type. A tap checks
 * whether the course is bought, then either records it and opens its detail page, routes to
 * study-card selection, or offers a WeChat or Alipay sheet. Payment goes through a server
 * pre-order first. The course, pay type and, for Alipay, the result map are then posted as sticky
 * bus events.
 */
package com.peltetro.learningapp.fragment.main.learn

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.course.CourseAdapter
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.pay.PreOrder
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentFilterCourseBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.card.CardViewModel
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.learningapp.viewmodel.pay.PayViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import splitties.resources.drawable

class CourseListFilterFragment :
        BaseFragment<FragmentFilterCourseBinding>(R.layout.fragment_filter_course) {

    /**
     * The values of type that getData switches on.
     */
    companion object {
        const val TYPE_RECOMMEND = 1 // 推荐
        const val TYPE_FILTER = 2    // 筛选
    }

    /**
     * The one adapter filled by both load paths: setNewInstance replaces the rows on refresh and
     * addData appends on load-more.
     */
    private val adapter by lazy { CourseAdapter() }
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    private val courseVM by viewModels<CourseViewModel>()
    private val cardVM by viewModels<CardViewModel>()
    private val payViewModel by viewModels<PayViewModel>()


    override fun initBinding(view: View): FragmentFilterCourseBinding {
        return FragmentFilterCourseBinding.bind(view)
    }

    /**
     * Shared by both modes, with different meanings. In filter mode it holds the next page to ask
     * for: a refresh asks for 1, and success with hasNextPage moves it to 2. In recommend mode it
     * is raised before the request, so it holds the page last asked for.
     */
    var pageIndex: Int = 1
    /**
     * Private and only changed by refreshNewTypeList, which sets TYPE_FILTER, so a fragment starts
     * in recommend mode and stays in filter mode once switched.
     */
    private var type = TYPE_RECOMMEND
    /**
     * The list, refresh colours, empty view and paging listeners are wired before the first
     * getData(true), so the first response already has an adapter to fill.
     */
    override fun init() {
        binding.swipeRefreshLayout.swipeRefreshLayout.setOnRefreshListener {
            getData(true)
        }
        binding.swipeRefreshLayout.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        binding.swipeRefreshLayout.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.swipeRefreshLayout.recyclerView.addItemDecoration(
                DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                    // Both !! throw if the fragment has no context or the divider drawable cannot
                    // be loaded.
                    setDrawable(context!!.drawable(R.drawable.divider)!!)
                }
        )
        binding.swipeRefreshLayout.recyclerView.adapter = adapter
        adapter.setEmptyView(emptyViewBinding.root)
        emptyViewBinding.root.setOnClickListener {
            getData(true)
        }
        // Load-more calls getData(false). With isEnableLoadMoreIfNotFullPage false, a first page
        // too short to fill the screen does not trigger it.
        adapter.loadMoreModule.also {
            it.setOnLoadMoreListener {
                getData(false)
            }
            it.isAutoLoadMore = true
            it.isEnableLoadMoreIfNotFullPage = false
        }
        adapter.setOnItemClickListener { _, _, position ->
            checkHasBought(adapter.getItem(position))
        }
        getData(true)
    }

    /**
     * The loader shown here stays up across two requests on the bought path and is hidden in
     * insertCourse's callbacks. On the other paths it is hidden here.
     */
    private fun checkHasBought(item: Course) {
        LoadUtils.show(requireActivity())
        courseVM.checkBought(item.courseId!!, object : BaseViewModel.CallBack<Boolean> {
            override fun doError(errorMsg: String) {
                LoadUtils.hidden()
                ToastUtils.showShort(errorMsg)
            }

            override fun doSuccess(data: Boolean?) {
                if (data == true) { // 已购买
                    insertCourse(item)
                } else { // 未购买
                    // Any coChargeType other than 2, including null, leads to the payment sheet.
                    LoadUtils.hidden()
                    if (item.coChargeType == 2) { // 学习卡类课程：选择学习卡开通
                        ARouter.getInstance().build(ARouterClass.activity_select_study_card)
                                .withObject("course", item).navigation()
                    } else showPayDialog(item)
                }
            }
        })
    }

    /**
     * The !! throws on a null courseId. The loader is hidden on both outcomes, and only success
     * opens the detail page with the course under the key "data".
     */
    private fun insertCourse(course: Course) {
        courseVM.insertUserCourse(
                course.courseId!!,
                null,
                object : BaseViewModel.CallBack<Any> {
                    override fun doError(errorMsg: String) {
                        LoadUtils.hidden()
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: Any?) {
                        LoadUtils.hidden()
                        ARouter.getInstance().build(ARouterClass.activity_course_detail)
                                .withObject("data", course).navigation()
                    }
                }
        )
    }

    /**
     * Created on first payment use and reused for the install check, the version check and
     * sendReq.
     */
    private val api by lazy {
        WXAPIFactory.createWXAPI(requireActivity(), App.instance.wxAppId)
    }

    /**
     * The tapped tag sets orderPayType: Alipay keeps 0, and WeChat sets 1 only after both checks
     * pass. A failed check returns before dismiss, so the sheet stays open for another choice.
     */
    private fun showPayDialog(course: Course) {
        QMUIBottomSheet.BottomListSheetBuilder(requireActivity())
                .addItem(
                        R.drawable.ic_wechat_pay,
                        context!!.resources.getString(R.string.text_wechat_pay),
                        "wechatPay"
                )
                .addItem(
                        R.drawable.ic_ali_pay,
                        context!!.resources.getString(R.string.text_ali_pay),
                        "aliPay"
                )
                .setOnSheetItemClickListener { dialog, _, _, tag ->
                    var orderPayType = 0 // 支付类型 0支付宝，1微信
                    when (tag) {
                        "wechatPay" -> {
                            ToastUtils.showShort("微信支付")
                            //检测是否安装微信客户端
                            if (!api.isWXAppInstalled) {
                                ToastUtils.showShort("当前设备未安装微信")
                                return@setOnSheetItemClickListener
                            } else if (api.wxAppSupportAPI <
                                    0x22000001 // 支持微信支付的最低版本
                            ) {
                                ToastUtils.showShort("当前微信版本不支持微信支付")
                                return@setOnSheetItemClickListener
                            }
                            orderPayType = 1
                        }
                        "aliPay" -> ToastUtils.showShort("支付宝支付")
                    }
                    LogUtils.d("发起预订单支付")
                    // The pre-order request is sent before the sheet is dismissed, and no loader
                    // is shown while it runs.
                    generatePreOrder(orderPayType, course)
                    dialog.dismiss()
                }
                .build()
                .show()

    }

    /**
     * Sends type 2 with the course amount. The !! throws if coAmount is null. orderPayType is
     * captured by the callback to pick the Alipay or WeChat branch when the pre-order returns.
     */
    private fun generatePreOrder(orderPayType: Int, course: Course) {
        payViewModel.createPreOrder(
                courseId = course.courseId,
                type = 2,
                amount = course.coAmount!!,
                payType = orderPayType,
                callBack = object : BaseViewModel.CallBack<PreOrder> {
                    override fun doError(errorMsg: String) {
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: PreOrder?) {
                        LogUtils.file("支付返回数据->" + data)
                        // alipay returns true only when orderInfo is null or blank, and that is
                        // the failure this branch reports.
                        if (orderPayType == 0) {
                            // 支付宝
                            if (alipay(data, course)) {
                                ToastUtils.showShort("支付宝支付生成预订单失败")
                                return
                            }
                        } else {
                            // Each field is copied from the pre-order. A null data leaves them all
                            // null, yet the request is still sent.
                            val req = PayReq()
                            /*在支付之前，如果应用没有注册到微信，应该先调用 IWXMsg.registerApp 将应用注册到微信*/
                            req.appId = App.instance.wxAppId
                            req.partnerId = data?.partnerid
                            req.prepayId = data?.prepayid
                            req.packageValue = "Sign=WXPay"
                            req.nonceStr = data?.nonceStr
                            req.timeStamp = data?.timeStamp
                            req.sign = data?.paySign //返回的是 paySign，并非 sign
                            //发起微信支付
                            LogUtils.file("调起支付  参数：->" + GsonUtils.toJson(req))
                            api.sendReq(req as BaseReq)
                            // 传递订单实体类至支付结果页面
                            BusUtils.postSticky("course", course)
                            BusUtils.postSticky("payType", 1)
                        }
                    }

                })
    }

    // 支付宝
    private fun alipay(it: PreOrder?, course: Course): Boolean {
        // An empty order string is caught here, before any thread switch, so the caller learns of
        // it synchronously.
        if (it?.orderInfo.isNullOrBlank()) {
            return true
        }
        // payV2 blocks until the Alipay flow ends. It therefore runs in map on an io thread, and
        // its result map is handled back on the main thread.
        Observable.just(it?.orderInfo!!)
                .observeOn(Schedulers.io())
                .map { paramStr ->
                    val alipay = PayTask(requireActivity())
                    //调用支付接口，获取支付结果
                    return@map alipay.payV2(paramStr, true)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { map ->
                    if (map == null) {
                        return@subscribe
                    }
                    map.forEach { (key, value) ->
                        LogUtils.d("支付结果：[$key-$value]")
                    }
                    LogUtils.file("调起支付  参数：->$map")
                    // 传递订单实体类至支付结果页面
                    BusUtils.postSticky("course", course)
                    BusUtils.postSticky("payType", 0)
                    BusUtils.postSticky("result", map)
                }

        // Returned at once, while the payment is still running, so false means only that an order
        // string existed.
        return false
    }

    /**
     * Recommend mode passes the stored modularId. An unknown type does nothing, leaving the
     * refresh spinner as it is.
     */
    private fun getData(refresh: Boolean) {
        when (type) {
            TYPE_RECOMMEND -> {
                getRecommendData(refresh, modularId)
            }
            TYPE_FILTER -> {
                getFilterData(refresh)
            }
        }
    }

    /**
     * courseTypeId is set by refreshNewTypeList. modularId starts at 0 and is overwritten by any
     * getRecommendData call not given -1.
     */
    var courseTypeId: String? = null
    var modularId = 0
    /**
     * Province and city come from App.instance.student and are null when there is no student.
     */
    private fun getFilterData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        }
        LoadUtils.show(requireActivity())
        courseVM.getCourseList(pageIndex,
                provinceCode = App.instance.student?.provinceCode,
                cityCode = App.instance.student?.cityCode,
                courseTypeId = courseTypeId,
                callBack = object : BaseViewModel.CallBack<ResponseList<Course>> {
                    override fun doError(errorMsg: String) {
                        binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                        // pageIndex is unchanged on error, so the retry after loadMoreFail asks
                        // for the same page again.
                        adapter.loadMoreModule.isEnableLoadMore = true
                        adapter.loadMoreModule.loadMoreFail()
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: ResponseList<Course>?) {
                        binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                        adapter.loadMoreModule.isEnableLoadMore = true
                        val list = data?.result?.list
                        if (refresh) {
                            adapter.setNewInstance(list)
                            binding.swipeRefreshLayout.recyclerView.smoothScrollToPosition(0)
                        } else {
                            list?.let { adapter.addData(it) }
                        }
                        // Paging continues only when the response says hasNextPage. A null
                        // response or a false or missing flag ends it.
                        if ((data != null)) {
                            if (data.result?.hasNextPage == true) {
                                pageIndex += 1
                                adapter.loadMoreModule.loadMoreComplete()
                            } else {
                                adapter.loadMoreModule.loadMoreEnd(true)
                            }
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }
                })
    }


    /**
     * Public entry for recommend mode. A modularId of -1 keeps the stored module instead of
     * replacing it.
     */
    fun getRecommendData(refresh: Boolean, modularId: Int) {
        if (modularId != -1) {
            this.modularId = modularId
        }
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex += 1
        }
        courseVM.getRecommend(modularId, pageIndex, object : BaseViewModel.CallBack<ArrayList<com.peltetro.learningapp.bean.Recommend>> {
            override fun doError(errorMsg: String) {
                binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                // The failed page is asked for again by the next load-more.
                if (!refresh) pageIndex -= 1
                adapter.loadMoreModule.loadMoreFail()
                ToastUtils.showShort(errorMsg)
            }

            override fun doSuccess(data: ArrayList<com.peltetro.learningapp.bean.Recommend>?) {
                binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                // An empty or null result ends paging. On refresh it also empties the list, which
                // shows the empty view.
                if (data.isNullOrEmpty()) {
                    if (refresh) adapter.setNewInstance(null)
                    adapter.loadMoreModule.loadMoreEnd(true)
                    return
                }
                // Entries without a course become a blank Course. This keeps the row count equal
                // to data.size, which the page-size check below relies on.
                val list = data.map { it.course ?: Course() }.toMutableList()
                if (refresh) {
                    adapter.setNewInstance(list)
                    binding.swipeRefreshLayout.recyclerView.smoothScrollToPosition(0)
                } else {
                    adapter.addData(list)
                }
                // 15 is taken as a full page. Example: a refresh returning 15 items completes, and
                // the next load-more asks for page 2. A page of 7 items ends paging.
                if (data.size < 15) {
                    adapter.loadMoreModule.loadMoreEnd(true)
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }

            }

        })
    }

    override fun useBus(): Boolean {
        return true
    }


    /**
     * Always reloads filter page 1, whatever type currently holds.
     */
    private fun refreshCourseList() {
        getFilterData(true)
    }

    /**
     * Switches the fragment to filter mode with the new course type, drops the current rows, and
     * loads page 1 of the filtered list.
     */
    fun refreshNewTypeList(courseTypeId: String) {
        this.courseTypeId = courseTypeId
        adapter.data.clear()
        type = TYPE_FILTER
        getFilterData(true)
    }
}
