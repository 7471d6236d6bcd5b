/*
 * Shows a list of items in a popup anchored to a view and reports the tapped position back to the
 * caller. The click listener and the popup refer to each other, so the popup variable is declared
 * first and assigned once the popup has been built and shown.
 */
package com.peltetro.learningapp.config.popup

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.peltetro.learningapp.R
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

object PopupList {

    fun showListPopup(context: Context, data: List<Any>, view: View, click: (pos: Int) -> Unit) {
        // Starts as null so the listener can capture it; taps can only arrive after show, when it
        // holds the popup.
        var mNormalPopup: QMUIPopup? = null
        // With only a layout id, ArrayAdapter expects a TextView root and shows each element's
        // toString().
        val adapter = ArrayAdapter(context, R.layout.item_string, data)
        val listener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, pos: Int, id: Long) {
                click(pos)
                // The caller's callback runs first, then the popup closes.
                mNormalPopup?.dismiss()
            }
        }
        // The popup is 250dp wide and 300dp high, prefers to open below the anchor and moves 5dp
        // when it has to open above.
        mNormalPopup = QMUIPopups.listPopup(context,
            QMUIDisplayHelper.dp2px(context, 250),
            QMUIDisplayHelper.dp2px(context, 300),
            adapter,
            listener).animStyle(QMUIPopup.ANIM_AUTO).preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
            .shadow(true)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(context, 5))
            .skinManager(QMUISkinManager.defaultInstance(context))
            .show(view)
    }

}
