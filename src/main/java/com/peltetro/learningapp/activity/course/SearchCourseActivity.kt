/*
 * Searches the course catalogue and shows the results as a paged, pull-to-refresh list that a
 * keyword, a course-type panel, a company-location picker and a sort popup can narrow. Each filter
 * change arrives through a click handler or a @BusUtils.Bus method, updates the shared fields
 * search, filterCourseType, companyLocation or sort, and calls getData(true) to reload from page
 * 1. Tapping a course first checks whether it was bought: bought courses are inserted into the
 * study centre and opened, and the rest go to study-card selection or to a WeChat/Alipay payment
 * sheet. The payment path creates a pre-order through PayViewModel, then hands it to the matching
 * SDK.
 */
package com.peltetro.learningapp.activity.course

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.CommonListActivity
import com.peltetro.learningapp.adapter.course.CourseAdapter
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.bean.CompanyLocation
import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.pay.PreOrder
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.ActivitySearchCourseBinding
import com.peltetro.learningapp.databinding.ItemNoRealNameBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.fragment.main.SearchCourseFragment
import com.peltetro.learningapp.utils.AppUtils
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.card.CardViewModel
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.learningapp.viewmodel.pay.PayViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.popup.MultipleListPopup
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import splitties.resources.drawable
import java.util.concurrent.TimeUnit

/**
 * Opened through this ARouter path; an optional "searchKey" extra seeds the first search.
 */
@Route(path = "/app/activity/search/course")
class SearchCourseActivity : BaseActivity<ActivitySearchCourseBinding>() {
    override fun isFitStatusBar(): Boolean {
        return false
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Read once in initArguments and also passed to SearchCourseFragment, so both start with the
     * same keyword.
     */
    @JvmField
    var searchKey: String? = null
    /**
     * Stays null until a sort is picked in the popup, and is passed to getCourseList as it stands.
     */
    private var sort: Int? = null
    /**
     * While this is null or its ids are blank or "-1", getData falls back to the student's own
     * province and city codes.
     */
    private var companyLocation: CompanyLocation? = null
    /**
     * Page numbers start at 1; a refresh resets it and it only grows when the server reports
     * hasNextPage.
     */
    private var pageIndex = 1
    /**
     * Only a key of "0" makes getData send value as the keyword; any other key sends null.
     */
    private val search = CommonBean()
    /**
     * getData drops the key or the value when either equals "00", so "00" acts as "no type
     * filter".
     */
    private val filterCourseType = CommonBean()
    private val adapter: CourseAdapter by lazy { CourseAdapter() }
    private val emptyViewBinding: ViewEmptyBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    private val courseVM: CourseViewModel by viewModels()
    private val cardVM: CardViewModel by viewModels()
    private val payViewModel: PayViewModel by viewModels()

    /**
     * Created lazily with the app's WeChat id and shared by the install check, the version check,
     * sendReq and the refresh receiver.
     */
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, App.instance.wxAppId) }
    private var dialogBinding: ItemNoRealNameBinding? = null

    override fun getContentView(): View {
        binding = ActivitySearchCourseBinding.inflate(layoutInflater)
        dialogBinding = ItemNoRealNameBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        searchKey = intent.getStringExtra("searchKey")
        // A blank or missing extra leaves search empty, so the first request carries no keyword.
        if (!searchKey.isNullOrBlank()) {
            search.key = "0"
            search.value = searchKey
        }
    }

    override fun initView() {
        super.initView()

        // Debug builds point the Alipay SDK at its sandbox before any PayTask can run.
        if (AppUtils.isDebug(this)) EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        FragmentUtils.add(supportFragmentManager, SearchCourseFragment(true, searchKey), R.id.searchFragment, "javaClass")
        binding.typeCourse.apply {

            // throttleFirst keeps only the first tap in each 500 ms window, so quick double taps
            // cannot open and close the panel in one go.
            this.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        if (binding.allTypeFragment.visibility == View.GONE) {
                            binding.allTypeFragment.startAnimation(AnimationUtils.loadAnimation(this@SearchCourseActivity, R.anim.anim_left_in))
                            binding.allTypeFragment.visibility = View.VISIBLE
                            binding.typeCourse.setImageRotate(180f)
                            // Disabled while the panel is open; hideAllTypeView enables it again.
                            binding.otherClickWithAllType.isEnabled = false
                        } else {
                            hideAllTypeView()
                        }
                    }
        }
        binding.typeCompany.apply {
            this.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The "tag" value is the same as the bus tag of setCourseCompany, which is
                        // where the chosen location is read back in this class.
                        ARouter.getInstance().build("/app/activity/common")
                                .withString(
                                        "title",
                                        this@SearchCourseActivity.resources.getString(R.string.text_company_location)
                                )
                                .withInt("type", CommonListActivity.TYPE_PROVINCE)
                                .withInt("deep", 4)
                                .withString("tag", "courseCompany_region")
                                .withString("extraData", "ncme")
                                .apply {
                                    // The current location and the flag are only sent when a
                                    // location was chosen before, so the first open has neither.
                                    if (companyLocation != null) {
                                        this.withObject("location", companyLocation!!)
                                        this.withBoolean("flag", true)
                                    }
                                }
                                .navigation()
                    }
        }
        binding.typeSort.apply {
            val sortArray = context.resources.getStringArray(R.array.course_sort_array).asList()
            this.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        MultipleListPopup(this@SearchCourseActivity, object : MultipleListPopup.OnItemSelectListener {
                            override fun onItemSelect(selectPoint: List<Point>) {
                                // Only the last selected point is kept. For example, a point with
                                // y = 0 picks sortArray[1], and indexOf then sets sort to 1. With
                                // no selection the text stays "排序", and sort becomes its index in
                                // the array, or -1 if it is not there.
                                var text = "排序"
                                selectPoint.forEach {
                                    text = sortArray[it.y + 1]
                                }
                                binding.typeSort.text = text
                                sort = sortArray.indexOf(binding.typeSort.text.toString())
                                refreshCourseList()
                            }
                        })
                                .setCanSelectArea(Rect(0, 0, 0, 1))
                                .setData(sortArray)
                                .show(this)
                    }
        }


        // Pulling down reloads from page 1.
        binding.swipeRefreshLayout.swipeRefreshLayout.apply {
            setOnRefreshListener { getData(true) }
            setColorSchemeResources(R.color.colorAccent)
        }
        binding.swipeRefreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SearchCourseActivity)

            addItemDecoration(
                    DividerItemDecoration(
                            this@SearchCourseActivity,
                            DividerItemDecoration.VERTICAL
                    ).apply { setDrawable(this@SearchCourseActivity.drawable(R.drawable.divider)!!) }
            )
        }
        binding.swipeRefreshLayout.recyclerView.adapter = adapter
        adapter.setEmptyView(emptyViewBinding.root)
        // Tapping the empty view retries the first page, so an empty or failed result can be
        // reloaded without a pull.
        emptyViewBinding.root.setOnClickListener { getData(true) }
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener { getData(false) }
            isAutoLoadMore = true
            // Load-more only fires once the first page fills the screen; otherwise getData(false)
            // is never called.
            isEnableLoadMoreIfNotFullPage = false
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item: Course = adapter.data[position]
            // Every tap goes through the bought check before anything opens.
            checkHasBought(item)
        }
        getData(true)
    }

    override fun initData() {
        super.initData()
        regToWx()
    }

    /**
     * 注册微信
     * 刷新微信
     */
    private fun regToWx() {
        // The receiver is kept in wxReceiver so onDestroy can unregister it; each refresh
        // broadcast registers the app with WeChat again.
        this.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 将该app注册到微信
                api.registerApp(App.instance.wxAppId)
            }

        }.also { wxReceiver = it }, IntentFilter(com.tencent.mm.opensdk.constants.ConstantsAPI.ACTION_REFRESH_WXAPP))
    }

    private var wxReceiver: BroadcastReceiver? = null

    override fun onDestroy() {
        // Skipped when initData never ran, since nothing was registered then.
        wxReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * A loading dialog covers the request and both callbacks hide it. courseId!! and data!! throw
     * when null. A true result goes to insertCourse; false goes to card selection when
     * coChargeType is 2, and to the payment sheet otherwise.
     */
    private fun checkHasBought(item: Course) {
        LoadUtils.show(this)
        courseVM.checkBought(
                item.courseId!!,
                object : BaseViewModel.CallBack<Boolean> {
                    override fun doError(errorMsg: String) {
                        LoadUtils.hidden()
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: Boolean?) {
                        LoadUtils.hidden()
                        if (data!!) {
                            insertCourse(item)
                        } else {
                            ToastUtils.showShort("在批次中")
                            if (item.coChargeType == 2) selectStudyCard(item) else showPayDialog(item)
                        }
                    }
                }
        )
    }

    /**
     * insert学习中心的新课程
     */
    private fun insertCourse(course: Course) {
        // The detail page opens only after the insert succeeds; a failure just shows the error.
        courseVM.insertUserCourse(
                course.courseId!!,
                null,
                object : BaseViewModel.CallBack<Any> {
                    override fun doError(errorMsg: String) {
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: Any?) {
                        ARouter.getInstance().build(ARouterClass.activity_course_detail)
                                .withObject("data", course)
                                .navigation()
                    }
                })
    }

    /**
     * 学习卡类课程：选择学习卡开通
     */
    private fun selectStudyCard(course: Course) {
        ARouter.getInstance().build(ARouterClass.activity_select_study_card)
                .withObject("course", course)
                .navigation()
    }

    /**
     * Reverses the open path in the typeCourse handler: slide-out animation, hidden panel, arrow
     * back to 0° and the other view enabled again.
     */
    private fun hideAllTypeView() {
        binding.allTypeFragment.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.anim_left_out)
        )
        binding.allTypeFragment.visibility = View.GONE
        binding.typeCourse.setImageRotate(0f)
        binding.otherClickWithAllType.isEnabled = true
    }

    /**
     * Only a refresh resets pageIndex; a load-more reuses the value raised by the last successful
     * page.
     */
    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        }
        LoadUtils.show(this)
        courseVM.getCourseList(
                pageIndex,
                if (search.key == "0") search.value else null,
                if (filterCourseType.key != "00") filterCourseType.key else null,
                if (filterCourseType.value != "00") filterCourseType.value else null,
                if (companyLocation?.provinceId.isNullOrBlank() || companyLocation?.provinceId == "-1") App.instance.student?.provinceCode else companyLocation?.provinceId,
                if (companyLocation?.cityId.isNullOrBlank() || companyLocation?.cityId == "-1") App.instance.student?.cityCode else companyLocation?.cityId,
                if (companyLocation?.distinctId.isNullOrBlank() || companyLocation?.distinctId == "-1") null else companyLocation?.distinctId,
                if (companyLocation?.hospitalId.isNullOrBlank() || companyLocation?.hospitalId == "-1") null else companyLocation?.hospitalId,
                sort,
                null,
                null,
                object : BaseViewModel.CallBack<ResponseList<Course>> {

                    override fun doError(errorMsg: String) {
                        binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                        // Load-more is enabled again and marked failed, so the user can retry the
                        // same page; on refresh the old items stay.
                        adapter.loadMoreModule.isEnableLoadMore = true
                        adapter.loadMoreModule.loadMoreFail()
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: ResponseList<Course>?) {
                        binding.swipeRefreshLayout.swipeRefreshLayout.isRefreshing = false
                        adapter.loadMoreModule.isEnableLoadMore = true
                        val list: ArrayList<Course>? = data?.result?.list
                        // A refresh replaces the list and accepts null. A null page appends nothing.
                        if (refresh) adapter.setNewInstance(list) else list?.let { adapter.addData(it) }
                        // pageIndex advances only here, so a failed or final page reloads the same
                        // index on the next call.
                        if (data?.result?.hasNextPage == true) {
                            pageIndex++
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        }
                    }

                })
    }

    private fun showPayDialog(course: Course) {
        QMUIBottomSheet.BottomListSheetBuilder(this)
                .apply {
                    addItem(R.drawable.ic_wechat_pay, resources.getString(R.string.text_wechat_pay), "wechatPay")
                    addItem(R.drawable.ic_ali_pay, resources.getString(R.string.text_ali_pay), "aliPay")
                }
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    var orderPayType: Int = 0
                    when (tag) {
                        "wechatPay" -> {/*微信支付*/
                            ToastUtils.showShort("微信支付")
                            when {
                                //微信是否安装
                                !api.isWXAppInstalled -> {
                                    ToastUtils.showShort("当前设备未安装微信")
                                    return@setOnSheetItemClickListener
                                }
                                //微信版本是否大于等于570425345
                                api.wxAppSupportAPI < 570425345 -> {
                                    ToastUtils.showShort("当前微信版本不支持微信支付")
                                    return@setOnSheetItemClickListener
                                }
                                else -> {}
                            }
                            orderPayType = 1
                        }

                        "aliPay" ->/*支付宝支付*/ {
                            ToastUtils.showShort("支付宝支付")
                            orderPayType = 0
                        }
                    }
                    LogUtils.d("发起预订单支付")
                    // The order is requested before the sheet closes; the result comes back in
                    // generatePreOrder's callback.
                    generatePreOrder(orderPayType, course)
                    dialog.dismiss()
                }
                .build().show()
    }

    private fun generatePreOrder(orderPayType: Int, course: Course) {
        // coAmount!! throws before any request when the course has no amount.
        payViewModel.createPreOrder(
                null,
                course.courseId,
                2,
                course.coAmount!!,
                orderPayType,
                object : BaseViewModel.CallBack<PreOrder> {
                    override fun doError(errorMsg: String) {
                        ToastUtils.showShort(errorMsg)
                    }

                    override fun doSuccess(data: PreOrder?) {
                        LogUtils.file("支付返回数据->$data")
                        // The branch follows the type chosen in the sheet, not anything in the
                        // response.
                        when (orderPayType) {
                            1 -> {
                                // Every signing field comes from the pre-order; only appId and the
                                // fixed package value are local, and a null response leaves those
                                // fields null.
                                val req = com.tencent.mm.opensdk.modelpay.PayReq()
                                req.appId = App.instance.wxAppId
                                req.partnerId = data?.partnerid
                                req.prepayId = data?.prepayid
                                req.packageValue = "Sign=WXPay"
                                req.nonceStr = data?.nonceStr
                                req.timeStamp = data?.timeStamp
                                req.sign = data?.paySign

                                LogUtils.file("调起支付  参数：->${GsonUtils.toJson(req)}")
                                api.sendReq(req)
                                // Sticky posts stay on the bus, so a receiver that registers later
                                // still gets the course and payType 1.
                                BusUtils.postSticky("course", course)
                                BusUtils.postSticky("payType", 1)
                            }
                            0 -> {
                                // alipay returns true only when the pre-order has no orderInfo,
                                // and that is the case shown as a failure.
                                if (alipay(data, course)) {
                                    ToastUtils.showShort("支付宝支付生成预订单失败")
                                    return
                                }
                            }
                        }
                    }
                }
        )
    }


    private fun alipay(preOrder: PreOrder?, course: Course): Boolean {
        val info = preOrder?.orderInfo
        if (info.isNullOrBlank()) return true

        // payV2 runs on an IO thread and the result map is handled on the main thread, where the
        // toasts are shown.
        Observable.just(info)
                .observeOn(Schedulers.io())
                .map {
                    val alipay = PayTask(this@SearchCourseActivity)
                    val result = alipay.payV2(it, true)
                    result
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only resultStatus "9000" counts as success and posts the course; every other
                    // status shows out_trade_no.
                    if (TextUtils.equals(it["resultStatus"], "9000")) {
                        ToastUtils.showShort("支付成功")
                        BusUtils.postSticky("course", course)//数据传递
                    } else {
                        ToastUtils.showShort("支付失败,订单号:${it["out_trade_no"]}")
                    }
                }
        // false means the payment was started, not that it succeeded; the outcome only reaches the
        // subscribe block.
        return false
    }

    /**
     * Copies the key and value rather than keeping the sender's object, then hides the keyboard
     * and reloads from page 1.
     */
    @BusUtils.Bus(tag = "searchCourse")
    fun searchCourseList(searchKey: CommonBean) {
        search.key = searchKey.key
        search.value = searchKey.value
        KeyboardUtils.hideSoftInput(this)
        getData(true)
    }

    /**
     * Closes the type panel as well as reloading, so choosing a type both applies the filter and
     * hides the panel.
     */
    @BusUtils.Bus(tag = "courseType")
    fun setCourseType(courseType: CommonBean) {
        filterCourseType.run {
            this.key = courseType.key
            this.value = courseType.value
        }
        hideAllTypeView()
        getData(true)
    }

    /**
     * Replaces the whole location; getData then works out the province, city, district and
     * hospital fallbacks from it.
     */
    @BusUtils.Bus(tag = "courseCompany_region")
    fun setCourseCompany(data: CompanyLocation) {
        this.companyLocation = data
        getData(true)
    }

    /**
     * Also called directly by the sort popup after sort changes.
     */
    @BusUtils.Bus(tag = "refreshCourseList")
    fun refreshCourseList() {
        getData(true)
    }
}
