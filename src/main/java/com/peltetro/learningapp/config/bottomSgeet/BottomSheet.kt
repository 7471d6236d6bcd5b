/*
 * Builds and shows a QMUI bottom list sheet in one call. The builder is set up from the
 * parameters, and each string in items becomes one row, in list order. A tap reports that row's
 * zero-based position to click and then closes the sheet.
 */
package com.peltetro.learningapp.config.bottomSgeet

import android.content.Context
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/**
 * @param context 上下文对象
 * @param gravityCenter 是否垂直居中 默认垂直居底部
 * @param addCancelBtn 是否添加取消按钮
 * @param title 文本标题
 * @param items 列表项
 * @param allowDragDismiss 是否允许滑动删除
 * @param click 单击事件
 */
object BottomSheet {

    fun showSimpleBottomSheetList(
        context: Context,
        gravityCenter: Boolean = false,
        addCancelBtn: Boolean = false,
        withIcon: Boolean = false,
        iconResId: Int = 0,
        title: CharSequence? = null,
        items: MutableList<String>,
        allowDragDismiss: Boolean = false,
        withMark: Boolean = false,
        click: (Int) -> Unit
    ) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
        builder.setGravityCenter(gravityCenter)
            .setSkinManager(QMUISkinManager.defaultInstance(context))
            .setTitle(title)
            .setAddCancelBtn(addCancelBtn)
            .setAllowDrag(allowDragDismiss)
            .setNeedRightMark(withMark)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                click.invoke(position)
                // The sheet is dismissed only after click has run. The callback therefore sees the
                // sheet still open, and every tap closes it.
                dialog.dismiss()
            }

        if(withMark) builder.setCheckedIndex(40)

        items.forEach {
           // Every row gets the same drawable, looked up from iconResId, so withIcon needs a real
           // resource id rather than the default 0.
           if(withIcon) builder.addItem(ContextCompat.getDrawable(context, iconResId), it)
           else builder.addItem(it)
        }
        builder.build().show()
    }
}
