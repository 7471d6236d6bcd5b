/*
 * Lists the learning cards a user can buy for a course module, in a paged, pull-to-refresh list,
 * and takes payment for a chosen card through WeChat Pay or Alipay. init wires the list, paging
 * and item buttons, loads page 1, and registers a receiver that registers the WeChat app again on
 * refresh broadcasts. getData fetches pages from BuyLearnCardViewModel and advances pageIndex only
 * while the server reports a next page. A card's buy button opens a bottom sheet, and the chosen
 * method drives generatePreOrder. On success, that server pre-order either starts an Alipay
 * payment on a background thread or sends a WeChat PayReq.
 */
package com.peltetro.learningapp.fragment.main.learn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.learn.BuyLearnCardAdapter
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.pay.PayResult
import com.peltetro.learningapp.bean.pay.PreOrder
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.ActivitySwiperefreshBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.utils.AppUtils
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.BuyLearnCardViewModel
import com.peltetro.learningapp.viewmodel.pay.PayViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import splitties.init.appCtx
import splitties.resources.color
import splitties.resources.drawable

@Route(path = ARouterClass.fragment_buy_card)
class BuyLearnCardFragment :
    BaseFragment<ActivitySwiperefreshBinding>(R.layout.activity_swiperefresh) {

    /**
     * Set from the route arguments by the ARouter injector, and sent as the module filter with
     * every list request.
     */
    @JvmField
    var moduleId = 1

    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a successful
     * page that reports hasNextPage.
     */
    private var pageIndex = 1
    private val adapter by lazy { BuyLearnCardAdapter() }

    private val cardModelView: BuyLearnCardViewModel by viewModels()
    private val payViewModel: PayViewModel by viewModels()
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    /**
     * Created lazily on first use, so requireActivity() is called only once the fragment is
     * attached.
     */
    private val api by lazy { WXAPIFactory.createWXAPI(requireActivity(), App.instance.getWXAppId()) }

    /**
     * Stays null when no SerializationService is available. Then the list request sends a null
     * courseId and payment results carry no course.
     */
    @JvmField
    var course: Course? = null

    override fun initBinding(view: View) = ActivitySwiperefreshBinding.bind(view)

    override fun init() {
        // Debug builds switch the Alipay SDK to its sandbox environment before any payment can
        // start.
        if (AppUtils.isDebug(activity)) EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX)
        binding.swipeRefreshLayout.setBackgroundColor(appCtx.color(R.color.main_bg))
        binding.swipeRefreshLayout.setOnRefreshListener { getData(true) }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireActivity(),
                DividerItemDecoration.VERTICAL
            ).apply {
                // Both !! throw if the fragment has no context or the divider drawable cannot be
                // loaded.
                setDrawable(context!!.drawable(R.drawable.divider)!!)
            }
        )
        binding.recyclerView.adapter = adapter
        adapter.loadMoreModule.apply {
            setOnLoadMoreListener { getData(false) }
            isAutoLoadMore = true
            // Load-more fires automatically at the end of the list, but not when the first page
            // does not fill the screen.
            isEnableLoadMoreIfNotFullPage = false
        }
        adapter.setEmptyView(emptyViewBinding.root)
        // Tapping the empty view retries a full refresh.
        emptyViewBinding.root.setOnClickListener {
            getData(true)
        }

        // Only these two child views raise the item-child click callback below.
        adapter.addChildClickViewIds(R.id.buy2others, R.id.toBuy)

        adapter.setOnItemChildClickListener { _, view, position ->
            val card = adapter.data[position]
            if (view.id == R.id.buy2others) {
                ToastUtils.showShort("为他人购买")
            } else if (view.id == R.id.toBuy) {
                // Throws if the card lacks an id or a sale price. Both values go straight into the
                // pre-order request.
                showPayDialog(card.id!!, card.caPriceSale!!)
            }
        }

        getData(true)
        regToWx();
    }

    /**
     * Registered with the view and unregistered when the view is destroyed.
     */
    private var wxReceiver: BroadcastReceiver? = null

    /**
     * The receiver is kept in wxReceiver so onDestroyView can unregister it from the same
     * activity.
     */
    private fun regToWx() {
        requireActivity().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // On each WeChat refresh broadcast, registers this app id with the WeChat API
                // again.
                api.registerApp(App.instance.getWXAppId())
            }
        }.also { wxReceiver = it }, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP))
    }

    override fun onDestroyView() {
        // Clearing the field after unregistering stops a repeated call from unregistering the same
        // receiver twice.
        wxReceiver?.let { requireActivity().unregisterReceiver(it) }
        wxReceiver = null
        super.onDestroyView()
    }

    /**
     * With refresh true, it restarts from page 1 and shows the spinner; with false, it requests
     * the current pageIndex and appends. Example: after pages 1 and 2 load with hasNextPage true,
     * pageIndex is 3, and a refresh sets it back to 1 and replaces the list.
     */
    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
            binding.swipeRefreshLayout.isRefreshing = true
        }

        // The loading dialog shows on every request and is hidden when the response arrives,
        // whether it succeeded or failed.
        LoadUtils.show(requireContext())
        cardModelView.getCardTicketList(pageIndex, course?.courseId, moduleId)
            .observe(this, Observer {
                LoadUtils.hidden()
                binding.swipeRefreshLayout.isRefreshing = false
                // Load-more is switched back on at every response, before the complete, end or
                // failure state below is set.
                adapter.loadMoreModule.isEnableLoadMore = true
                // A code of 1 counts as success. Any other code marks load-more as failed and
                // shows the server message.
                if (it.code == 1) {
                    val list = it.result?.list
                    if (refresh) {
                        // A refresh replaces the list, and a null list empties it; load-more
                        // appends, and a null page appends nothing.
                        adapter.setNewInstance(list)
                    } else {
                        list?.let { adapter.addData(it) }
                    }

                    // A null result or hasNextPage false ends paging, and loadMoreEnd(true) hides
                    // the end-of-list footer.
                    if (it.result != null && it.result!!.hasNextPage) {
                        pageIndex++
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd(true)
                    }
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                    ToastUtils.showShort(it.msg)
                }
            })
    }

    /**
     * Offers the two payment methods. Each item's tag, not its position, decides which branch
     * runs.
     */
    private fun showPayDialog(cardInfoId: Int, caPriceSale: BigDecimal) {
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
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                var orderPayType = 0
                when (tag) {
                    "wechatPay" -> {
                        // If the installed WeChat is too old to pay, the sheet stays open and no
                        // pre-order is made.
                        if (api.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT) {
                            ToastUtils.showShort("当前微信版本不支持微信支付")
                            return@setOnSheetItemClickListener
                        }
                        orderPayType = 1
                    }
                    "aliPay" -> {
                        orderPayType = 0
                    }
                }

                LogUtils.d("发起预订单支付")
                // The card id is sent as a string, and orderPayType is 1 for WeChat and 0 for
                // Alipay, as set above.
                generatePreOrder(orderPayType, cardInfoId.toString(), caPriceSale)

                dialog.dismiss()
            }
            .build().apply {
                show()
            }
    }

    /**
     * Requests a server pre-order and, on success, hands it to the matching payment SDK. On error
     * it only shows a toast.
     */
    private fun generatePreOrder(
        orderPayType: Int,
        cardInfoId: String,
        caPriceSale: BigDecimal
    ) {
        payViewModel.createPreOrder(
            cardInfoId,
            null,
            1,
            caPriceSale,
            orderPayType,
            object : BaseViewModel.CallBack<PreOrder> {
                override fun doError(errorMsg: String) {
                    ToastUtils.showShort(errorMsg)
                }

                override fun doSuccess(data: PreOrder?) {
                    LogUtils.file("支付返回数据->$data")
                    // Type 0 goes to Alipay, and any other value is treated as WeChat.
                    if (orderPayType == 0) {
                        if (alipay(data, course)) {
                            ToastUtils.showShort("支付宝支付生成预订单失败")
                            return
                        }
                    } else {
                        val req = PayReq()
                        req.appId = App.instance.getWXAppId()
                        req.partnerId = data?.partnerid
                        req.prepayId = data?.prepayid
                        req.packageValue = "Sign=WXPay"
                        req.nonceStr = data?.nonceStr
                        req.timeStamp = data?.timeStamp
                        req.sign = data?.paySign

                        api.sendReq(req);
                        // Posted as sticky events, so a subscriber that registers after WeChat
                        // returns can still read the course and payType.
                        BusUtils.postSticky("course", course)
                        BusUtils.postSticky("payType", 2)
                    }
                }
            })
    }

    /**
     * 支付宝支付
     *
     * @return true 预订单信息为空，未发起支付
     */
    private fun alipay(preOrder: PreOrder?, course: Course?): Boolean {
        // When the pre-order or its orderInfo is null or blank, returns true without paying.
        // Otherwise it starts the payment asynchronously and returns false at once, before any
        // result is known.
        val payInfo = preOrder?.orderInfo
        if (payInfo == null || payInfo.isBlank()) return true
        // payV2 runs on the io scheduler, which keeps it off the main thread. Its result is
        // handled back on the main thread.
        Observable.just(payInfo)
            .observeOn(Schedulers.io())
            .map { orderInfo ->
                PayTask(requireActivity()).payV2(orderInfo, true)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.d("支付宝支付结果 = $it")
                val result = PayResult(it)
                LogUtils.file("支付宝支付 $result")
                // Throws if the payment response has no status.
                val resultStatus: String = result.resultStatus!!
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success, opens the pay result screen with the prepay id as "data" and
                    // type 2, and adds the course when one is set.
                    ARouter.getInstance().build("/app/activity/pay/result")
                        .withString("data", preOrder?.prepayid)
                        .withInt("type", 2)
                        .apply {
                            if (course != null) {
                                withObject("course", course)
                            }
                        }
                        .navigation()
                } else {
                    // Any other status shows the result text from the payment response.
                    ToastUtils.showShort(result.result)
                }
            }
        return false
    }

}
