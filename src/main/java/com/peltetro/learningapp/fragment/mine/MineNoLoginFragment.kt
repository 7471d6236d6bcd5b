/*
 * Shown when no user is logged in: a tap anywhere on the root view opens LoginActivity.
 */
package com.peltetro.learningapp.fragment.mine

import android.content.Intent
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.login.LoginActivity
import com.peltetro.learningapp.databinding.FragmentMineNoLoginBinding
import java.util.concurrent.TimeUnit

class MineNoLoginFragment : BaseFragment<FragmentMineNoLoginBinding>(R.layout.fragment_mine_no_login) {

    override fun initBinding(view: View): FragmentMineNoLoginBinding {
        return FragmentMineNoLoginBinding.bind(view)
    }

    override fun init() {
        // throttleFirst passes the first click and drops the rest within one second, so a quick
        // double tap starts only one login screen.
        binding.root.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            startActivity(Intent(activity,LoginActivity::class.java))
        }
    }
}
