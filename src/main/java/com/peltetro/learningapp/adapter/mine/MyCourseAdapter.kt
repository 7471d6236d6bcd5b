/*
 * Binds the user's course records into rows: a rounded course picture, the course title, teacher,
 * organisation, hours and score, and an operate button whose background, label and colour follow
 * the record's learning status. The not-started and learning statuses share one background
 * drawable. Complete gets another, and any other status shows plain coloured text on a transparent
 * background. Paging is available through LoadMoreModule.
 */
package com.peltetro.learningapp.adapter.mine

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.qmuiteam.qmui.kotlin.dip
import splitties.init.appCtx
import splitties.resources.color

class MyCourseAdapter : BaseQuickAdapter<UserRecord, BaseViewHolder>(R.layout.item_course), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: UserRecord) {
        // The corner radius is 8 dp in pixels, for example 24 px at density 3.
        Glide.with(context)
            .load(App.instance.baseUrl + item.course?.coPic)
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
            .into(holder.getView<ImageView>(R.id.image))
        // Title, teacher and hospital are empty when course is missing.
        item.course.let {
            holder.getView<TextView>(R.id.title).text = it?.coTitle
            holder.getView<TextView>(R.id.type).text = it?.coTeacher
            holder.getView<TextView>(R.id.hospital).text = it?.coTeacherCompany
        }
        // Hours and score go through toString before formatting, so the string resources always
        // get text arguments.
        holder.getView<TextView>(R.id.period).text = appCtx.resources.getString(
            R.string.text_learn_time,
            item.course?.coHours.toString()
        )
        holder.getView<TextView>(R.id.credit).text = appCtx.resources.getString(
            R.string.text_learn_score,
            item.course?.coScore.toString()
        )
        // Only the last branch hides the credit view, so a recycled row shows it again.
        holder.setGone(R.id.credit, false)
        // The operate button's look depends on the course's learning status
        when (item.usCoStatus) {
            // Both statuses share the background and white text. The label is the literal
            // not-started text for the first status and the learn hint for the second.
            UserRecord.USER_COURSE_STATE_NO, UserRecord.USER_COURSE_STATE_LEARNING -> {
                holder.setBackgroundResource(R.id.operate, R.drawable.btn_rect_r5_fd9a41)
                    .setText(
                        R.id.operate,
                        if (item.usCoStatus == UserRecord.USER_COURSE_STATE_NO) "未学" else appCtx.resources.getString(R.string.hint_learn)
                    )
                    .setTextColor(R.id.operate, appCtx.color(R.color.c_white))
            }
            // A completed course shows the get-score label with white text on its own background.
            UserRecord.USER_COURSE_STATE_COMPLETE -> {
                holder.setBackgroundResource(R.id.operate, R.drawable.btn_rect_r5_54b790)
                .setText(R.id.operate, appCtx.resources.getString(R.string.text_get_score))
                .setTextColor(R.id.operate, appCtx.color(R.color.c_white))
            }
            else -> {
                // Any status not matched above, including unknown values, turns the button into
                // coloured text through the learned-score string. It then hides the separate
                // credit view, since the button already states the course score.
                val tv = holder.getView<TextView>(R.id.operate)
                tv.setBackgroundColor(appCtx.color(R.color.c_transparency))
                tv.text = appCtx.resources.getString(R.string.text_learn_scored, item.course?.coScore.toString())
                tv.setTextColor(appCtx.color(R.color.c_54B790))
                tv.setPadding(0, 0, 0, 0)
                holder.setGone(R.id.credit, true)
            }
        }

    }
}
