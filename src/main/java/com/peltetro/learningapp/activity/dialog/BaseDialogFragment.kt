/*
 * Base dialog whose subclasses supply a layout id and an initData step. onCreate sets
 * cancelability from isBackKeyDismiss, onCreateView inflates the layout, and onViewCreated calls
 * initData once the views exist, so subclasses can touch their views there. showAllowingStateLoss
 * adds the dialog through a transaction that may be committed after state is saved.
 */
package com.peltetro.learningapp.activity.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 对话框基类：子类给出布局和是否可用返回键关闭，视图创建后调用 initData。
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * false 时返回键和点击外部都不会关闭对话框。
     */
    open fun isBackKeyDismiss(): Boolean = true

    @LayoutRes
    abstract fun layoutResId(): Int

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When false, neither the back key nor a touch outside dismisses the dialog.
        isCancelable = isBackKeyDismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(layoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    /**
     * 状态已保存后（如 onStop 之后）也能显示，不抛 IllegalStateException。
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // The transaction is not put on the back stack, and if state has already been saved it can
        // be lost on restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
