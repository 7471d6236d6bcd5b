/*
 * Binds News rows for a paged list. It alternates row backgrounds, loads the rounded picture, and
 * fills the title, introduction and creation time as given.
 */
package com.peltetro.learningapp.adapter.news

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.News
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.qmuiteam.qmui.kotlin.dip
import splitties.init.appCtx
import splitties.resources.color

class NewsAdapter : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_news, ArrayList()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: News) {
        // The parity of the adapter position picks the background: position 0 gets main_bg, 1 gets
        // white, 2 gets main_bg again, so the rows stripe.
        if (holder.adapterPosition % 2 == 0) {
            holder.setBackgroundColor(R.id.root, appCtx.color(R.color.main_bg))
        } else {
            holder.setBackgroundColor(R.id.root, appCtx.color(R.color.c_white))
        }
        // nePic is appended to App.instance.baseUrl to form the URL. The placeholder shows while
        // loading and if the load fails, and the corners are rounded with an 8 dp radius.
        Glide.with(context)
                .load(App.instance.baseUrl + item.nePic)
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
                .into(holder.getView<ImageView>(R.id.newsPic))
        holder.getView<TextView>(R.id.newTitle).text = item.neTitle
        holder.getView<TextView>(R.id.flag).text = item.neIntroduction
        holder.getView<TextView>(R.id.newsTime).text = item.neCreatetime
    }

}
