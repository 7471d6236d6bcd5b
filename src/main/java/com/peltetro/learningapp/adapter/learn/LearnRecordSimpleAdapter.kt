/*
 * Lists learning records in a generic accessible-row layout, showing only the course title and
 * teacher. Each bind hides the row's image and restyles the description text, and paged loading
 * works on an initially empty list.
 */
package com.peltetro.learningapp.adapter.learn

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.UserRecord
import splitties.resources.color

class LearnRecordSimpleAdapter :
    BaseQuickAdapter<UserRecord, BaseViewHolder>(R.layout.item_row_accessible2, arrayListOf()),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: UserRecord) {
        // GONE removes the image from layout, so the text takes its space.
        holder.setGone(R.id.image, true)
        holder.setText(R.id.text, item.course?.coTitle)
        holder.setText(R.id.description, item.course?.coTeacher)

        // Size and colour are set on every bind, so the description always shows 13 dp gray text
        // whatever the layout's default is.
        holder.getView<TextView>(R.id.description).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        holder.setTextColor(
            R.id.description,
            context.color(R.color.text_gray)
        )
    }
}
