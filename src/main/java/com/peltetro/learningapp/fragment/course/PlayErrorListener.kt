/*
 * Reports SDK play errors to the user on the UI thread. Each error shows a toast, and some codes
 * also set the error text. The error view is then shown every time, other controls are hidden and
 * the lock button is set to GONE.
 */
package com.peltetro.learningapp.fragment.course

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.exception.HuodeException
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener

internal class PlayErrorListener(private val fragment: CourseVideoPlayFragment) : OnDreamWinErrorListener {
    override fun onPlayError(e: HuodeException?) {
        // Views are changed here, so the work is posted to the activity's UI thread.
        fragment.requireActivity().runOnUiThread {
            val binding = fragment.binding
            when (e?.intErrorCode) {
                // Code 104 and unlisted codes only toast and log, so playerErrorInfo keeps
                // whatever text it had before.
                104 -> {
                    ToastUtils.showShort("授权验证失败（${e?.intErrorCode}）")
                    LogUtils.d("授权验证失败（${e?.intErrorCode}）")
                }
                108, 109 -> {
                    ToastUtils.showShort("视频信息加载失败")
                    binding.playerErrorInfo.text = "视频信息加载失败"
                }
                115 -> {
                    ToastUtils.showShort("视频信息错误")
                    binding.playerErrorInfo.text = "视频信息错误"
                }
                306 -> {
                    ToastUtils.showShort("播放中播放失败")
                    binding.playerErrorInfo.text = "播放中播放失败"
                }
                else -> {
                    ToastUtils.showShort("播放异常（${e?.intErrorCode}）")
                    LogUtils.d("播放异常（${e?.intErrorCode}）")
                }
            }
            fragment.showPlayErrorView()
            fragment.hideOtherOperations()
            binding.videoLock.visibility = View.GONE
        }
    }
}
