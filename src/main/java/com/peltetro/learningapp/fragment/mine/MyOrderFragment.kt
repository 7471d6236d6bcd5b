/*
 * Lists the user's orders of one status in pages, opens an order's detail on tap, and offers
 * refund and buy-again buttons on each row. Each getData request sends its own callback, which
 * replaces the list on refresh and appends otherwise. pageIndex advances only after a page that
 * reports a next page. A successful refund posts "myOrderList", and refreshOrderList then reloads
 * page 1 in every instance that receives it, whatever its type.
 */
package com.peltetro.learningapp.fragment.mine

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.mine.MyOrderActivity
import com.peltetro.learningapp.adapter.mine.MyOrderAdapter
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.databinding.FragmentMyOrderBinding
import com.peltetro.learningapp.databinding.ViewEmptyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.order.OrderViewModel
import com.peltetro.widget.dialog.LoadUtils
import splitties.resources.drawable

/**
 * 我的订单：一个状态（全部、已完成或已退款）的订单列表，分页加载。学习卡订单可退款或再次购买，点击查看订单详情。
 */
@Route(path = ARouterClass.fragment_order)
class MyOrderFragment : BaseFragment<FragmentMyOrderBinding>(R.layout.fragment_my_order) {

    /**
     * Order status shown on this page, one of MyOrderActivity's TYPE_ALL, TYPE_COMPLETE and
     * TYPE_REFUND, from the "type" argument.
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = MyOrderActivity.TYPE_ALL

    /**
     * 1-based number of the next page to fetch.
     */
    private var pageIndex = 1
    private val adapter by lazy { MyOrderAdapter() }
    /**
     * Inflated once per fragment; tapping it reloads page 1.
     */
    private val emptyViewBinding by lazy { ViewEmptyBinding.inflate(layoutInflater) }
    private val orderViewModel: OrderViewModel by viewModels()

    override fun initBinding(view: View): FragmentMyOrderBinding {
        return FragmentMyOrderBinding.bind(view)
    }

    override fun useBus(): Boolean = true

    override fun init() {
        binding.column.addItemDecoration(
            DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be loaded.
                setDrawable(requireContext().drawable(R.drawable.divider)!!)
            }
        )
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
            ARouter.getInstance().build("/app/activity/mine/orderDetail")
                .withObject("data", adapter.data[position])
                .navigation()
        }
        // Child views must be registered here before the child click listener below is called for
        // them.
        adapter.addChildClickViewIds(R.id.saleReturn, R.id.buyAgain)
        adapter.setOnItemChildClickListener { _, view, position ->
            val order = adapter.data[position]
            when (view.id) {
                R.id.saleReturn -> refundOrder(order)
                R.id.buyAgain -> {
                    // PayResultActivity reads this flag and then only refreshes the order lists.
                    BusUtils.postSticky("buyAgain", true)
                    // Opens the study card purchase route; the sticky flag posted above is already
                    // in place when that flow reads it.
                    ARouter.getInstance().build("/app/activity/learn/buyLearnCard").navigation()
                }
            }
        }

        LoadUtils.show(requireActivity())
        getData(true)
    }

    private fun getData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        }
        orderViewModel.getOrderList(type, pageIndex, object : BaseViewModel.CallBack<BasicList<Order>> {
            override fun doSuccess(data: BasicList<Order>?) {
                val list = data?.list ?: arrayListOf()
                // 刷新时替换列表，加载更多时追加
                if (refresh) {
                    adapter.setNewInstance(list)
                } else {
                    adapter.addData(list)
                }
                // Example: a refresh reply with hasNextPage true sets pageIndex to 2 for the next
                // load-more; a last page, or a null reply, ends load-more and hides its footer.
                if (data?.hasNextPage == true) {
                    pageIndex++
                    adapter.loadMoreModule.loadMoreComplete()
                } else {
                    adapter.loadMoreModule.loadMoreEnd(true)
                }
            }

            override fun doError(errorMsg: String) {
                ToastUtils.showShort(errorMsg)
                // pageIndex stays, so the next load-more asks for the same page again.
                adapter.loadMoreModule.loadMoreFail()
            }
        })
    }

    private fun refundOrder(order: Order) {
        val tradeNo = order.orOutTradeNo
        // A null or blank trade number stops here, before the loading dialog and any request.
        if (tradeNo.isNullOrBlank()) {
            ToastUtils.showShort("订单编号为空")
            return
        }
        LoadUtils.show(requireActivity())
        // The view model shows the server's message whatever the outcome.
        orderViewModel.refundOrder(tradeNo, object : BaseViewModel.CallBack<Any> {
            // The returned data is not used; only success matters here.
            override fun doSuccess(data: Any?) {
                // The order moves from one status to another, so every order tab reloads.
                BusUtils.post("myOrderList")
            }

            override fun doError(errorMsg: String) {
                ToastUtils.showShort(errorMsg)
            }
        })
    }

    /**
     * Posted after a repeat purchase is paid and after a refund.
     */
    @BusUtils.Bus(tag = "myOrderList")
    fun refreshOrderList() {
        // Resets to page 1 and replaces the list, so an order that changed status leaves or enters
        // this tab.
        getData(true)
    }
}
