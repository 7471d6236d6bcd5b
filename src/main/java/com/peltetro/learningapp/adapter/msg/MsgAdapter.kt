/*
 * Binds MessageState rows for a paged message list. The notice type picks the flag's background
 * and label, the unread dot shows only while noUStatus is 0, and the title and body come from the
 * nested notice.
 */
package com.peltetro.learningapp.adapter.msg

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.message.MessageState

class MsgAdapter : BaseQuickAdapter<MessageState, BaseViewHolder>(R.layout.item_msg, ArrayList()), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MessageState) {
        // A null notice falls to the else branch, as does any type other than 2.
        when(item.notice?.noType){
            2 -> {
                holder.setBackgroundResource(R.id.msgFlag, R.drawable.btn_rect_r5_8d8d8d)
                holder.setText(R.id.msgFlag, R.string.text_manager)
            }
            else -> {
                holder.setBackgroundResource(R.id.msgFlag, R.drawable.btn_rect_r5_54b790)
                holder.setText(R.id.msgFlag, R.string.text_systeme_root)
            }

        }
        holder.setGone(R.id.unreadFlag,item.noUStatus != 0)
        holder.setText(R.id.title, item.notice?.noTitle)
        holder.getView<TextView>(R.id.msgContent).text = item.notice?.noContent
    }

}
