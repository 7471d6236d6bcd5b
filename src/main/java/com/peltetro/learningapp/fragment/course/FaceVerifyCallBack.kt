/*
 * Handles the server response that starts face verification during course playback. It hides the
 * loader, reads the certifyId from the JSON and starts the identity platform's face check. A
 * passed check either completes the course step or records the current second as verified and
 * resumes playback; a failed check only logs and toasts.
 */
package com.peltetro.learningapp.fragment.course

import com.aliyun.identity.platform.api.IdentityPlatform
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import org.json.JSONObject

internal class FaceVerifyCallBack(
    private val fragment: CourseVideoPlayFragment,
    private val complete: Boolean
) : BaseViewModel.CallBack<String> {

    override fun doSuccess(data: String?) {
        LoadUtils.hidden()
        // Null or blank data ends the flow silently after the loader is hidden, so no verification
        // starts.
        if (data.isNullOrBlank()) return

        // getString throws a JSONException if the certifyId key is absent.
        val certifyId = JSONObject(data)
            .getString("certifyId")

        val configs: MutableMap<String, String> =
            hashMapOf("kIdentityParamKeyUIMode" to "RoundMode", "kIdentityParamKeyRoundProgressColor" to "#009688")

        IdentityPlatform.getInstance().faceVerify(certifyId, configs) { result ->
            // 1000 means the face verification passed
            if (1000 == result.code) {
                ToastUtils.showShort("认证通过")
                if (complete) {
                    fragment.completeOperate()
                } else {
                    // Records the current play second as verified, then restarts the player.
                    fragment.verifyMap[fragment.currentPlayTimeSecond] = true
                    fragment.playerReStart()
                }
            } else {
                LogUtils.d("认证失败([${result.code}] + ${result.message})")
                ToastUtils.showShort("认证失败，不是当前用户")
            }
            // The callback returns true to the SDK whether the check passed or failed.
            true
        }
    }

    /**
     * A failed request only hides the loader and shows its message; no verification is attempted.
     */
    override fun doError(errorMsg: String) {
        LoadUtils.hidden()
        ToastUtils.showShort(errorMsg)
    }

}
