/*
 * Adds either vertical spacing or vertical divider bars to grid cells in a RecyclerView, with the
 * drawline flag choosing the mode. When drawline is false, getItemOffsets gives each item a top
 * and bottom inset of dividerMarginTB under a GridLayoutManager, and onDraw draws nothing. When it
 * is true, no insets are added and onDraw paints a dividerWidth-wide bar along the left edge of
 * each cell that is not first in its row.
 */
package com.peltetro.learningapp.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.peltetro.learningapp.R
import splitties.init.appCtx
import splitties.resources.color

class GridItemSpaceDecoration(
    var spaceColor: Int? = appCtx.color(R.color.c_white),
    var dividerMarginTB: Int = ConvertUtils.dp2px(8f),
    var dividerMarginSE: Int = ConvertUtils.dp2px(8f),
    var dividerWidth: Int = ConvertUtils.dp2px(1f),
    var drawline: Boolean = false
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Line mode adds no insets, so the bars are drawn over each cell's own left edge rather
        // than in a gap between cells.
        if (drawline)
            return
        if (parent.layoutManager is GridLayoutManager) {
            outRect[0, dividerMarginTB, 0] = dividerMarginTB
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (!drawline)
            return
        val mPaint = Paint()
        // Line mode requires spaceColor to be non-null.
        mPaint.color = spaceColor!!
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                // position is 1-based and counts attached children from the first one, not adapter
                // positions. With spanCount 3, children 0, 1 and 2 give 1, 2 and 3: the first (1 %
                // 3 == 1) is skipped and the other two get a bar. With spanCount 1, every position
                // % 1 is 0, so every cell gets a bar.
                val position = i + 1
                val childView = parent.getChildAt(i)
                //第一列左侧不画分隔线
                if (position % spanCount != 1) {
                    c.drawRect(
                        childView.left.toFloat(),
                        (childView.top + dividerMarginTB).toFloat(),
                        childView.left + dividerWidth.toFloat(),
                        (childView.bottom - dividerMarginTB).toFloat(),
                        mPaint
                    )
                }

            }
        }
    }

}
