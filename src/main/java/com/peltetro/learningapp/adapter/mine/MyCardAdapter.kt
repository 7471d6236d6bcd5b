package com.peltetro.learningapp.adapter.mine

import android.widget.ImageView
import android.widget.TextView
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
 * Shows the user's bound cards in a paged list: a rounded picture loaded from the base URL plus
 * the card's picture path, the card title, the card's score and the remaining available score. The
 * class is open and takes the row layout as a parameter defaulting to item_card, so a subclass can
 * bind the same fields into another layout that has the same view ids.
 */
open class MyCardAdapter(layoutResId: Int = R.layout.item_card) : BaseQuickAdapter<BindCard, BaseViewHolder>(layoutResId), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BindCard) {
        // Corners are rounded to 8 dp in pixels; the placeholder covers both loading and failure.
        GlideApp.with(context)
            .load(App.instance.baseUrl + item.card?.caPic)
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
            .into(holder.getView<ImageView>(R.id.image))
        holder.setText(R.id.title, item.card?.caTitle)
        holder.setText(
            R.id.score,
            appCtx.resources.getString(R.string.text_score, item.card?.caTypeScore?.toInt())
        )
        val lastCredit = holder.getView<TextView>(R.id.lastCredit)
        // The available score uses the same score string as the card's own score, so both values
        // read alike.
        lastCredit.text = appCtx.resources.getString(R.string.text_score, item.availableScore)
    }

}
