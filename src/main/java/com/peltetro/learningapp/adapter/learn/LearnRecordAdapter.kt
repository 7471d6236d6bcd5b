/*
 * Shows one row per learning record, with its course title, teacher, teacher's organisation, hours
 * and score, and the record's creation time. The list starts empty and supports paged loading.
 */
package com.peltetro.learningapp.adapter.learn

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.UserRecord

class LearnRecordAdapter :
    BaseQuickAdapter<UserRecord, BaseViewHolder>(R.layout.item_learn_fragment_record, arrayListOf()),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: UserRecord) {
        // Each course field is null when the record has no course, so these views show empty text.
        holder.setText(R.id.courseTitle, item.course?.coTitle)
        holder.setText(R.id.teacher, item.course?.coTeacher)
        holder.setText(R.id.hospital, item.course?.coTeacherCompany)
        // Hours and score both fill one formatted string, so a single view carries the two values.
        holder.setText(
            R.id.timeAndCredit,
            context.resources.getString(
                R.string.text_learn_time_and_score,
                item.course?.coHours,
                item.course?.coScore
            )
        )
        holder.setText(R.id.Time, item.usScCreatetime ?: "--")

    }


}
