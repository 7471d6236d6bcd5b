/*
 * Binds course catalogue entries. Each row shows the title, the user's video status text and a
 * "domore" view. That view is visible only when the adapter-wide showTest flag is on and both
 * userCourse status flags equal 1.
 */
package com.peltetro.learningapp.adapter.course

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.CataLog

class CourseCateLogListAdapter : BaseQuickAdapter<CataLog, BaseViewHolder>(R.layout.item_course_item), LoadMoreModule {
    /**
     * Read on every bind, so a change only reaches rows that are bound again.
     */
    var showTest = false
    override fun convert(holder: BaseViewHolder, item: CataLog) {
        holder.getView<TextView>(R.id.courseTitle).text = item.cataTitle

        // With no userCourse the status text is set to null, which shows empty.
        holder.getView<TextView>(R.id.status).text = item.userCourse?.videoStatus

        // A null userCourse makes both comparisons false, so the view is hidden.
        holder.getView<TextView>(R.id.domore).visibility = if (showTest && item.userCourse?.usCoInfoStatus == 1
            && item.userCourse?.usCoInfoVideoStatus == 1
        ) View.VISIBLE else View.GONE
    }
}
