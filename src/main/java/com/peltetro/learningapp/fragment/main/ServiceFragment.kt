/*
 * Shows the customer-service page: init pads the root by the status bar height and puts the QR
 * code drawable into its image view.
 */
package com.peltetro.learningapp.fragment.main

import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.databinding.FragmentServiceBinding

/**
 * 服务：扫码联系客服。标题文字来自布局，二维码图片在这里设置。
 */
class ServiceFragment : BaseFragment<FragmentServiceBinding>(R.layout.fragment_service) {

    /**
     * Binds the already inflated fragment view; no views are created here.
     */
    override fun initBinding(view: View): FragmentServiceBinding = FragmentServiceBinding.bind(view)

    override fun init() {
        // 顶部留出状态栏的高度
        binding.root.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        binding.qrcode.setImageResource(R.drawable.ic_service_qrcode)
    }
}
