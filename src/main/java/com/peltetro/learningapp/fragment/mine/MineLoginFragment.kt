/*
 * Shows the logged-in student's profile header: a round avatar, the name and a verification badge.
 * The student is read once from App.instance, the avatar is loaded through Glide, and the text
 * views are filled in one of two ways depending on the student's stStatus.
 */
package com.peltetro.learningapp.fragment.mine

import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.databinding.FragmentMineLoginBinding

class MineLoginFragment : BaseFragment<FragmentMineLoginBinding>(R.layout.fragment_mine_login) {

    /**
     * Lazy, so the student is read on first use in init and cached; later changes to the stored
     * student are not seen by this fragment instance.
     */
    private val loginUser by lazy {
        App.instance.getStudent()
    }

    override fun initBinding(view: View): FragmentMineLoginBinding {
        return FragmentMineLoginBinding.bind(view)
    }

    override fun init() {

        // The avatar URL is baseUrl followed by the picture path; the default head image shows
        // while loading and when the load fails, and CircleCrop makes it round.
        Glide.with(this).load(
            App.instance.baseUrl + loginUser?.users?.usPic
        ).placeholder(R.drawable.ic_default_head_img).error(R.drawable.ic_default_head_img)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.headImg)
        // Top padding equal to the status bar height keeps the content below the status bar.
        binding.root.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        // With no student, every view keeps its layout defaults.
        if (loginUser != null) {
            // Only a status of 1 counts as verified; any other value hides the job and hospital
            // rows and shows the mobile number in place of the name.
            if (loginUser?.stStatus == 1) {
                run {
                    binding.jobTitle.visibility = View.VISIBLE
                    binding.hosLayout.visibility = View.VISIBLE
                    binding.authenticationState.setImageResource(R.drawable.ic_verify_status_success)
                    binding.jobTitle.text = loginUser?.positionName
                    binding.hospital.text = loginUser?.hospitalName
                    binding.office.text = loginUser?.departmentName
                    binding.name.text = loginUser?.stName
                }
            } else {
                binding.jobTitle.visibility = View.GONE
                binding.hosLayout.visibility = View.GONE
                binding.authenticationState.setImageResource(R.drawable.ic_verify_status_failure)
                binding.name.text = loginUser?.mobile
            }
        }
    }
}
