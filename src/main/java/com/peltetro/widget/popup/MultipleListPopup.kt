/*
 * Shows a full-width list under an anchor, rebuilt on each show from the data set beforehand. The
 * setters return this so they can be chained before show. A click outside the selectable rect is
 * ignored and the popup stays open; an accepted click reports the row and dismisses it.
 */
package com.peltetro.widget.popup

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow

/**
 * 列表选择弹窗：data 的第一项是选项的默认标题，不在列表中；其余各项按行列出，
 * 点击第 y 行（在可选区域内）时回调 Point(0, y)
 */
class MultipleListPopup(private val activity: Activity, private val listener: OnItemSelectListener) {

    interface OnItemSelectListener {
        fun onItemSelect(selectPoint: List<Point>)
    }

    private var canSelectArea: Rect? = null
    private var data: List<String> = emptyList()

    /**
     * 可选的格子范围（含边界），x 为列，y 为行；不设置时全部可选
     */
    fun setCanSelectArea(rect: Rect): MultipleListPopup {
        canSelectArea = rect
        return this
    }

    fun setData(data: List<String>): MultipleListPopup {
        this.data = data
        return this
    }

    fun show(anchor: View) {
        // Example: data ["Title", "A", "B"] lists A and B, and tapping B reports Point(0, 1). Data
        // with one item or none shows an empty list.
        val rows = data.drop(1)
        val listView = ListView(activity).apply {
            setBackgroundColor(Color.WHITE)
            adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, rows)
        }
        val popup = PopupWindow(
            listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        ).apply {
            // A background drawable together with isOutsideTouchable lets a tap outside the list
            // close the popup.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            val area = canSelectArea
            // The column is always 0, so the area must contain column 0 (left ≤ 0 ≤ right), and
            // rows are checked against top..bottom inclusive. Example: Rect(0, 1, 0, 3) accepts
            // positions 1 to 3 and ignores 0.
            if (area != null && (0 < area.left || 0 > area.right || position < area.top || position > area.bottom)) {
                return@setOnItemClickListener
            }
            listener.onItemSelect(listOf(Point(0, position)))
            popup.dismiss()
        }
        popup.showAsDropDown(anchor)
    }
}
