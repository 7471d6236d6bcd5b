/*
 * Renders purchasable learning cards in a paged list, starting from an empty list that
 * LoadMoreModule lets grow page by page. Each row gets a rounded-corner picture fetched from the
 * app's base URL plus the card's picture path, the card title and its score text.
 */
package com.peltetro.learningapp.adapter.learn

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.card.Card
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.qmuiteam.qmui.kotlin.dip
import splitties.init.appCtx

class BuyLearnCardAdapter : BaseQuickAdapter<Card, BaseViewHolder>(R.layout.item_learn_fragment_buy_card, arrayListOf()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Card) {
        // The corner radius is 8 dp converted to pixels, so a screen density of 2 gives a 16 px
        // radius.
        Glide.with(context)
            .load(App.instance.baseUrl + item.caPic)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .into(holder.getView<ImageView>(R.id.cardPic))
        holder.setText(R.id.cardTitle, item.caTitle)
        // The score string is formatted from the card's type score after toInt.
        holder.setText(R.id.credit, appCtx.resources.getString(R.string.text_score, item.caTypeScore?.toInt()))
    }
}
