/*
 * Renders each reply as a single text line from the text_course_reply format string, with the
 * replier's username first and the reply content second. The adapter has no load-more support.
 */
package com.peltetro.learningapp.adapter.course

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Comment

class CourseCommentReplyAdapter : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_comment) {
    override fun convert(holder: BaseViewHolder, item: Comment) {
        holder.getView<TextView>(R.id.reply).text = context.resources.getString(R.string.text_course_reply, item.username, item.comContent)
    }
}
