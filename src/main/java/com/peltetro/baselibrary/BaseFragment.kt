/*
 * Fragment base whose view is inflated from the layout id passed to the constructor. Once that
 * view exists, it injects routes, builds the binding from it, optionally registers on the bus and
 * calls init. The binding lives only from onViewCreated to onDestroyView, while the bus
 * registration lasts until onDestroy.
 */
package com.peltetro.baselibrary

import android.os.Bundle
import android.view.View

import androidx.viewbinding.ViewBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.trello.rxlifecycle4.components.support.RxFragment

abstract class BaseFragment<T : ViewBinding> : RxFragment {
    /** 属性与成员变量 */
    private var _binding: T? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    val binding get() = _binding!!

    constructor(layoutId: Int) : super(layoutId)

    abstract fun initBinding(view: View): T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ARouter.getInstance().inject(this)
        _binding = initBinding(view)
        if (useBus()) {
            BusUtils.register(this)
        }
        init()
    }

    abstract fun init()

    open fun useBus(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        if (useBus()) {
            BusUtils.unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
