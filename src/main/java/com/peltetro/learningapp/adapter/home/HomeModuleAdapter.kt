/*
 * Binds each home-screen module entry to a row of the item_home_module layout, loading its image
 * from a resource id and showing its name below it.
 */
package com.peltetro.learningapp.adapter.home

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.module.Modular

class HomeModuleAdapter : BaseQuickAdapter<Modular, BaseViewHolder>(R.layout.item_home_module) {
    override fun convert(holder: BaseViewHolder, item: Modular) {
        // The placeholder shows while loading and after a failure; centerCrop fills the view and
        // trims any overflow.
        Glide.with(context)
            .load(item.resourceId)
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.image))
        holder.getView<TextView>(R.id.title).text = item.moName
    }
}
