/*
 * Binds CommonBean rows as a single-choice list. Each row shows the bean's value, hides the
 * description and image views, and shows the check icon only where the key equals selectDataId.
 * The adapter starts with an empty mutable list and supports load-more paging.
 */
package com.peltetro.learningapp.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.CommonBean

class CommonAdapter(
    var selectDataId: String? = "-1"
) : BaseQuickAdapter<CommonBean, BaseViewHolder>(R.layout.item_row_accessible, mutableListOf()), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: CommonBean) {
        holder.setGone(R.id.description, true)
        holder.setGone(R.id.image, true)
        // The match is checked only when a row is bound, so after changing selectDataId the rows
        // on screen keep their old mark until they are rebound.
        if (item.key == selectDataId) {
            holder.setGone(R.id.right_img, false)
            holder.setImageResource(R.id.right_img, R.drawable.ic_ok)
        } else {
            holder.setGone(R.id.right_img, true)
        }
        holder.getView<TextView>(R.id.text).text = item.value
    }
}
