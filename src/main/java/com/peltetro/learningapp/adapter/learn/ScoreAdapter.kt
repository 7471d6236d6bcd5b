/*
 * Fills a paged list of score entries, one row each, with the module name, the score and the time.
 * The last two are converted to text and drawn in the gray text colour on every bind, so each row
 * shows the same styling.
 */
package com.peltetro.learningapp.adapter.learn

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.UserScore
import splitties.resources.color

class ScoreAdapter : BaseQuickAdapter<UserScore, BaseViewHolder>(R.layout.item_learn_fragment_credits, arrayListOf()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: UserScore) {
        holder.setText(R.id.rowTitle, item.modularName)
        holder.setText(R.id.score, item.usScScore.toString())
        holder.setTextColor(R.id.score, context.color(R.color.text_gray))
        holder.setText(R.id.usedTime, item.usScTime.toString())
        holder.setTextColor(R.id.usedTime,context.color(R.color.text_gray))
    }
}
