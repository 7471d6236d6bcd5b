/*
 * Turns player errors into a limited retry or an on-screen message. Each error launches a
 * coroutine tied to the fragment's lifecycle and checks the network off the main thread. The
 * coroutine then either calls playVideo again or sets the error text and switches the fragment to
 * its error view.
 */
package com.peltetro.learningapp.fragment.course

import android.media.MediaPlayer
import androidx.lifecycle.coroutineScope
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PlayErrorHandler(private val fragment: CourseVideoPlayFragment) :
    MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        fragment.lifecycle.coroutineScope.launch {
            // Retry playback up to three times while the network is available
            if (withContext(Dispatchers.IO) {
                    NetworkUtils.isAvailable()
                } && what == -10000 && fragment.retryPlayTimes < 3) {
                fragment.playVideo()
                fragment.retryPlayTimes++
                return@launch
            }
            fragment.binding.playerErrorInfo.text = when (what) {
                306 -> "播放中播放失败"
                108, 109 -> "视频信息加载失败"
                110 -> "视频审核中"
                114 -> "视频被屏蔽或删除"
                115 -> "视频信息错误"
                else -> "播放出现异常（$what）"
            }
            fragment.showPlayErrorView()
            fragment.hideOtherOperations()
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called.
        return true
    }
}
