package com.peltetro.learningapp.adapter.course

import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.config.glide.GlideApp
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.qmuiteam.qmui.kotlin.dip
import splitties.init.appCtx

/**
 * 可用于支付课程的学习卡。选中状态（shade 遮罩、baseCardLayout 缩放）由 SelectStudyCardActivity 设置。
 */
class SelectStudyCardAdapter : BaseQuickAdapter<BindCard, BaseViewHolder>(R.layout.item_select_study_card), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BindCard) {
        GlideApp.with(context)
            .load(App.instance.baseUrl + item.card?.caPic)
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
            .into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.title, item.card?.caTitle)
        //  卡内总学分
        holder.setText(
            R.id.score,
            appCtx.resources.getString(R.string.text_score, item.card?.caTypeScore?.toInt())
        )
        //  剩余学分
        holder.setText(R.id.lastCredit, appCtx.resources.getString(R.string.text_score, item.availableScore))
    }
}
