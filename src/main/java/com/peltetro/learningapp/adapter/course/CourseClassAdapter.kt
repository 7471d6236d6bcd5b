package com.peltetro.learningapp.adapter.course

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Subject

import splitties.init.appCtx
import splitties.resources.color

/**
 * backgroundColor is passed straight to setBackgroundColor, so it holds a resolved colour
 * int.
 */
class CourseClassAdapter(var backgroundColor: Int = appCtx.color(R.color.c_white)) : BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.item_string, mutableListOf()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Subject) {
        // The first row is always white whatever backgroundColor holds.
        if (holder.adapterPosition==0){
            holder.setBackgroundColor(R.id.text,appCtx.color(R.color.c_white))
        }else{
            holder.setBackgroundColor(R.id.text,backgroundColor)
        }
        holder.getView<TextView>(R.id.text).text = item.subName
    }
}
