/*
 * Shows a QMUI list popup anchored to an OptionView, with one row per string in data. Tapping a
 * row reports its index to itemClick. The popup is returned already showing, and nothing in the
 * item listener closes it, so the caller dismisses it.
 */
package com.peltetro.learningapp.config

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import com.peltetro.learningapp.R
import com.peltetro.learningapp.ui.OptionView
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

object PopupUtil {

    /**
     * 显示列表弹窗
     */
    fun showListPopup(
        context: Context,
        attachView: OptionView,
        data: List<String>,
        itemClick: (Int) -> Unit
    ): QMUIPopup {
        // ArrayAdapter with this constructor needs item_string to be a TextView layout.
        val adapter = ArrayAdapter<String>(context, R.layout.item_string, data)
        val itemListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // position indexes data directly; for example, tapping the third string passes 2.
                itemClick(position)
            }
        }
        // The 200dp and 300dp sizes are converted to pixels for the device density before QMUI
        // uses them.
        val popup = QMUIPopups.listPopup(
            context,
            context.dip(200),
            context.dip(300),
            adapter,
            itemListener
        )
        // The popup prefers to open below the anchor, and offsetYIfTop adds a 5dp gap only when it
        // must open above instead.
        popup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .shadowInset(0)
            .shadow(true)
            .offsetYIfTop(context.dip(5))
            .skinManager(QMUISkinManager.defaultInstance(context))
            .onDismiss(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {

                }

            }).show(attachView)
        return popup
    }
}
