/*
 * Binds one comment row: the avatar loaded from the base URL, a like icon from the fabulous flag,
 * the name, time and content, and a nested reply list. The reply list is filled by a fresh
 * CourseCommentReplyAdapter when the comment has replies and hidden otherwise.
 */
package com.peltetro.learningapp.adapter.course

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Comment

class CourseCommentAdapter : BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.item_course_comment), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Comment) {
        // usPic is appended to the base URL, and the default head image covers both loading and
        // failure.
        Glide.with(context)
            .load(App.instance.baseUrl + item.usPic)
            .placeholder(R.drawable.ic_default_head_img)
            .error(R.drawable.ic_default_head_img)
            .into(holder.getView<ImageView>(R.id.headImg))
        // Null and 0 both give the unliked icon, and any other value gives the liked icon.
        if (item.fabulous == null) {
            holder.setImageResource(R.id.like, R.drawable.ic_unlike)
        } else {
            if (item.fabulous == 0) {
                holder.setImageResource(R.id.like, R.drawable.ic_unlike)
            } else {
                holder.setImageResource(R.id.like, R.drawable.ic_like)
            }
        }

        holder.getView<TextView>(R.id.userName).text = item.username
        holder.getView<TextView>(R.id.commentTime).text = item.commentTimeStr
        holder.getView<TextView>(R.id.comment).text = item.comContent

        if (!item.list.isNullOrEmpty()) {
            // each row needs its own adapter, a shared one would show the last bound replies everywhere
            val replyAdapter = CourseCommentReplyAdapter()
            holder.getView<RecyclerView>(R.id.replyList).visibility = View.VISIBLE
            // With nested scrolling off, the inner list does not pass nested scroll events to the
            // outer scrolling parent.
            holder.getView<RecyclerView>(R.id.replyList).isNestedScrollingEnabled = false
            holder.getView<RecyclerView>(R.id.replyList).adapter = replyAdapter
            // The row's reply list is handed to the new adapter as its data.
            replyAdapter.setNewInstance(item.list)
        } else {
            // A null or empty list hides the nested view, so a recycled row does not show another
            // comment's replies.
            holder.getView<RecyclerView>(R.id.replyList).visibility = View.GONE
        }
    }
}
