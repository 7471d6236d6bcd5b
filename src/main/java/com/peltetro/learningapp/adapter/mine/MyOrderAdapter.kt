/*
 * Binds Order rows for a paged list that can load more. convert picks the card or course fields by
 * orderType, fills the title, subtitle, score and amount views, loads the chosen picture with
 * rounded corners, then labels the state by orStatus. Each call rewrites every view it touches, so
 * a recycled holder keeps nothing from an earlier row.
 */
package com.peltetro.learningapp.adapter.mine

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.config.AppConstant
import com.peltetro.learningapp.config.glide.GlideApp
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.peltetro.utils.NumberFormatUtils
import com.qmuiteam.qmui.kotlin.dip
import splitties.init.appCtx
import splitties.resources.color

class MyOrderAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Order) {
        // Set in both branches and read after them for the image load.
        val pic: String?

        when (item.orderType) {
            // order type 1 is a card order, everything else a course order
            AppConstant.TYPE_ORDER_TYPE_CARD -> {
                pic = item.card?.caPic

                holder.getView<TextView>(R.id.title).text = item.card?.caTitle
                holder.getView<TextView>(R.id.scoreType).text = item.card?.cardTypeName
                holder.getView<TextView>(R.id.score).text = appCtx.resources.getString(R.string.text_score, item.card?.caTypeScore?.toInt())
                // Shows "--" when the card has no price; otherwise NumberFormatUtils formats it as
                // currency.
                holder.getView<TextView>(R.id.transactionAmount).text = if (item.card?.caPrice == null) "--" else NumberFormatUtils.transform2Currency(item.card?.caPrice!!)

                // Both branches set saleReturn and buyAgain, so a holder reused from a course row
                // gets them back. Here saleReturn shows only when orStatus is 1.
                holder.setVisible(R.id.saleReturn, item.orStatus == 1)
                        .setVisible(R.id.buyAgain, true)
            }
            else -> {
                pic = item.course?.coPic

                holder.getView<TextView>(R.id.title).text = item.course?.coTitle
                holder.getView<TextView>(R.id.scoreType).text = item.course?.coTeacher
                holder.getView<TextView>(R.id.score).text = item.course?.coTeacherCompany

                holder.getView<TextView>(R.id.transactionAmount).text = if (item.course?.coAmount == null) "--" else NumberFormatUtils.transform2Currency(item.course?.coAmount!!)

                holder.setGone(R.id.saleReturn, true)
                        .setGone(R.id.buyAgain, true)
            }
        }
        // The picture path is appended to App.instance.baseUrl. The 8 dp radius is converted to
        // pixels for GlideRoundTransform, and the placeholder covers both loading and failure.
        GlideApp.with(context)
                .load(App.instance.baseUrl + pic)
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
                .into(holder.getView<ImageView>(R.id.image))


        // Status 3 gets the refund text and color; every other status, including 1, shows the
        // complete text in the other color.
        when (item.orStatus) {
            3 -> {
                holder.setText(R.id.state, appCtx.resources.getString(R.string.text_order_refund))
                holder.setTextColor(R.id.state, appCtx.color(R.color.c_B76755))
            }
            else -> {
                holder.setText(R.id.state, appCtx.resources.getString(R.string.text_order_complete))
                holder.setTextColor(R.id.state, appCtx.color(R.color.c_55B790))
            }
        }
    }

}
