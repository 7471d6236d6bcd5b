/*
 * Binds course cards for a load-more list. Each card gets its cover image from the app's base URL
 * with rounded corners, plus the title, credit type, score, teacher and company, learner count, a
 * read-only rating, a study progress fraction and an hours line whose price part depends on the
 * charge type.
 */
package com.peltetro.learningapp.adapter.course

import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.peltetro.utils.NumberFormatUtils
import com.qmuiteam.qmui.kotlin.dip

import splitties.init.appCtx
import java.math.BigDecimal

class CourseAdapter : BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_course2), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: Course) {

        // coPic is a path appended to App.instance.baseUrl. The placeholder shows while loading
        // and on error, and centerCrop runs before the corner rounding, whose radius is 8dp in
        // pixels.
        Glide.with(context)
            .load(App.instance.baseUrl + item.coPic)
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .centerCrop()
            .apply(RequestOptions.bitmapTransform(GlideRoundTransform(context.dip(8))))
            .into(holder.getView<ImageView>(R.id.image))
        holder.getView<TextView>(R.id.title).text = item.coTitle
        holder.getView<TextView>(R.id.type).text = item.creditTypeName
        holder.getView<TextView>(R.id.credit).text = appCtx.resources.getString(R.string.text_score, item.coScore)
        holder.getView<TextView>(R.id.hospital).text = "${item.coTeacher} ${item.coTeacherCompany}"
        // A null learner count shows "0" and a null rating shows zero stars.
        holder.getView<TextView>(R.id.userCount).text = (item.coPeople ?: 0).toString()
        holder.getView<RatingBar>(R.id.rate).rating = item.coEvaluate ?: 0.0f
        // Disabling the bar keeps the user from changing the displayed rating.
        holder.getView<RatingBar>(R.id.rate).isEnabled = false

        // The fraction appears only when both counts are present, so 3 and 10 show "3/10".
        // Otherwise the text is cleared so a recycled card does not keep the previous course's
        // value.
        if (null != item.uzs && item.czs != null) {
            holder.setText(R.id.courseStudyDes, "${item.uzs}/${item.czs}")
        } else holder.setText(R.id.courseStudyDes, "")

        // A null amount is formatted as zero, and the price is built even when the branch below
        // does not use it.
        val priceDes = NumberFormatUtils.transform2Currency(item.coAmount ?: BigDecimal.ZERO)
        // charge types 0 and 2 show hours only, type 1 also shows the price
        when (item.coChargeType) {
            // Null hours show as 0. A charge type that matches neither branch sets no text here.
            Course.TYPE_CHARGE_FREE, Course.TYPE_CHARGE_CARD -> holder.setText(R.id.duringAndPrice, "${item.coHours ?: 0}学时")
            Course.TYPE_CHARGE_PAY -> holder.setText(R.id.duringAndPrice, "${item.coHours ?: 0}学时/$priceDes")
        }
    }
}
