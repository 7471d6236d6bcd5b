/*
 * Shows one order's details on a screen reached through an ARouter path, with orderInfo filled by
 * the generated injector from the "data" extra. initView reads orderInfo to choose between a
 * course layout and a card layout, loads the rounded picture, and then fills in the order number,
 * creation time, pay type and payment time. The two times come from the JSON text in
 * orPaymentInfo.
 */
package com.peltetro.learningapp.activity.order

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.peltetro.learningapp.databinding.ActivityOrderDetailBinding
import com.peltetro.utils.NumberFormatUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.qmuiteam.qmui.kotlin.dip
import org.json.JSONObject

@Route(path = "/app/activity/mine/orderDetail")
class OrderDetailActivity : BaseActivity<ActivityOrderDetailBinding>() {

    @JvmField
    @Autowired(name = "data")
    var orderInfo: Order? = null

    override fun getContentView(): View {
        // binding must be assigned here before its root is returned, because initView writes to
        // binding's views.
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_order_detail))
            .create()
    }

    override fun initView() {
        super.initView()

        // Order type 1 is a card order; everything else is shown as a course
        if (orderInfo?.orderType != 1) {
            Glide.with(this)
                .load(App.instance.baseUrl + orderInfo?.course?.coPic)
                .thumbnail(0.25f)
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .apply(RequestOptions.bitmapTransform(GlideRoundTransform(dip(8))))
                .into(binding.image)

            binding.title.text = orderInfo?.course?.coTitle
            // For courses, the credit and realPay views show the teacher name and teacher company
            // rather than a score and a price.
            binding.credit.text = orderInfo?.course?.coTeacher
            binding.realPay.text = orderInfo?.course?.coTeacherCompany
        } else {
            Glide.with(this)
                .load(App.instance.baseUrl + orderInfo?.card?.caPic)
                .thumbnail(0.25f)
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .apply(RequestOptions.bitmapTransform(GlideRoundTransform(dip(8))))
                .into(binding.image)

            binding.title.text = orderInfo?.card?.caTitle
            // Two spaces separate the card type name from its score.
            binding.credit.text = "${orderInfo?.card?.cardTypeName}  ${orderInfo?.card?.caTypeScore}"
            binding.realPay.text =
                resources.getString(
                    R.string.text_real_pay, (
                            if (orderInfo?.card?.caPrice == null)
                                "--"
                            else NumberFormatUtils.transform2Currency(orderInfo?.card?.caPrice!!)
                            )
                )
        }

        // orPaymentInfo must be non-null JSON with gmt_create and gmt_payment keys. The !! throws
        // NullPointerException on null, and getString throws JSONException when a key is missing.
        val paymentObject = JSONObject(orderInfo?.orPaymentInfo!!)
        binding.orderNo.text = resources.getString(R.string.text_order_no, orderInfo?.orId.toString())
        binding.orderCreateTime.text =
            resources.getString(R.string.text_order_create_time, paymentObject.getString("gmt_create"))
        binding.payType.text = resources.getString(R.string.text_order_pay_type, orderInfo?.payTypeName)
        binding.payTime.text =
            resources.getString(R.string.text_order_pay_time, paymentObject.getString("gmt_payment"))

        // The buy-agent group is hidden for both course and card orders.
        binding.buyAgentGroup.visibility = View.GONE
    }
}
