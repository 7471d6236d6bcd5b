/*
 * Shows a consent dialog that the back key cannot close, with two throttled buttons. Declining
 * finishes every activity through ActivityUtils. Agreeing stores true under
 * TAG_SHOW_SERVICE_PROTOCOL in the default MMKV store, which LoginActivity reads to decide whether
 * to show the dialog again. The body text is built with SpanUtils from string resources, and the
 * two protocol names become clickable, underlined spans that open the browser route with a url and
 * a title. The companion's showDialog is the entry point and does nothing when a fragment with TAG
 * is already in the manager.
 */
package com.peltetro.learningapp.activity.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.learningapp.R
import com.peltetro.learningapp.databinding.DialogShowProtocolBinding
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit

class ServiceProtocolDialog : BaseDialogFragment() {

    private lateinit var binding: DialogShowProtocolBinding

    /**
     * Returning false keeps the back key from closing the dialog, so the user has to press one of
     * the two buttons.
     */
    override fun isBackKeyDismiss(): Boolean {
        return false
    }

    override fun layoutResId(): Int {
        return R.layout.dialog_show_protocol
    }

    override fun initData() {
        // Binding needs the inflated view, and requireView would throw without it, so setup is
        // skipped when there is none.
        if (view == null) return
        binding = DialogShowProtocolBinding.bind(requireView())
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // does not run finishAllActivities and the dismiss twice.
        binding.noAgree.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            ActivityUtils.finishAllActivities()
            dismissAllowingStateLoss()
        }
        binding.agree.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            // This key must match the one LoginActivity decodes; once it is true, the dialog is no
            // longer shown at login.
            MMKV.defaultMMKV().encode("TAG_SHOW_SERVICE_PROTOCOL", true)
            dismissAllowingStateLoss()
        }

        // A transparent highlight stops the TextView from painting a background flash over a span
        // when it is tapped.
        binding.tvContent.highlightColor = Color.TRANSPARENT
        SpanUtils.with(binding.tvContent)
            .append(getString(R.string.text_service_protocol1))
            .append(getString(R.string.text_login_protocol_user_protocol))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ARouter.getInstance().build("/app/activity/browser")
                        .withString("url", "https://app.learning-portal.example/fwxy.html")
                        .withString("title", context!!.resources.getString(R.string.text_user_protocol)).navigation()
                }

                @SuppressLint("ResourceAsColor")
                override fun updateDrawState(ds: TextPaint) {
                    // Calling super first applies the default link styling, and the two lines
                    // after it then override the color and the underline.
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#6991E6")
                    ds.isUnderlineText = true
                }
            })
            .append(getString(R.string.text_and))
            .append(getString(R.string.text_login_protocol_privacy_protocol))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ARouter.getInstance().build("/app/activity/browser")
                        .withString("url", "https://app.learning-portal.example/yszc.html")
                        .withString("title", context!!.resources.getString(R.string.text_user_privacy_protocol)).navigation()
                }

                @SuppressLint("ResourceAsColor")
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#6991E6")
                    ds.isUnderlineText = true
                }
            })
            .append(getString(R.string.text_service_protocol))
            .create()
    }

    companion object {
        val TAG = "ServiceProtocolDialog"
        fun showDialog(fm: FragmentManager?) {
            if (fm == null) return
            val dialog = ServiceProtocolDialog()
            // Looking up by TAG keeps a second copy from being added when showDialog is called
            // again before the first dialog is dismissed.
            val existing = fm.findFragmentByTag(TAG)
            if (dialog.isAdded || existing != null) {
                return
            }
            dialog.showAllowingStateLoss(fm, TAG)
        }
    }
}
