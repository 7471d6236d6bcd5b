/*
 * Builds the personal-center screen: it puts a logged-in or logged-out child fragment into
 * loginStateFragment based on App.instance.user, then wires the settings, real-name, order,
 * learn-card and course rows to their routes. refreshUserInfo listens for the "refreshUserInfo"
 * bus tag and reruns initData, so the login panel and row handlers are rebuilt whenever user info
 * changes.
 */
package com.peltetro.learningapp.fragment.main

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.databinding.FragmentMineBinding
import com.peltetro.learningapp.fragment.mine.MineLoginFragment
import com.peltetro.learningapp.fragment.mine.MineNoLoginFragment
import java.util.concurrent.TimeUnit

class MineFragment : BaseFragment<FragmentMineBinding>(R.layout.fragment_mine) {
    override fun initBinding(view: View): FragmentMineBinding =
        FragmentMineBinding.bind(view)

    override fun useBus(): Boolean = true
    override fun init() {
        initData()
    }

    private fun initData() {
        // A null user and a user with a null userId are both treated as logged out through the ?.
        // chain.
        if (App.instance.user?.userId == null) {
            binding.loginStateFragment.setBackgroundResource(R.color.c_58777B)
            // replace swaps out whatever child is already in the container, so a rerun from
            // refreshUserInfo switches the panel instead of stacking another one.
            FragmentUtils.replace(
                childFragmentManager,
                MineNoLoginFragment(),
                R.id.loginStateFragment
            )
        } else {
            binding.loginStateFragment.setBackgroundResource(R.color.c_6B6B6B)
            FragmentUtils.replace(
                childFragmentManager,
                MineLoginFragment(),
                R.id.loginStateFragment
            )
        }
        // throttleFirst passes the first click in each one-second window and drops the rest, and
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        binding.setting.root.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .compose(bindToLifecycle<Any>())
            .subscribe {
                ARouter.getInstance().build("/app/activity/mine/setting").navigation()
            }
        UIHelper.setImageAndText(
            binding.realNameAuthentication.root,
            R.drawable.ic_mine_verify_real_name,
            context!!.resources.getString(R.string.text_mine_authentication)
        ) {
            // Only stStatus 1 opens the self-info editor; any other value, or a null student, goes
            // to mobile binding.
            if (App.instance.student?.stStatus == 1) {
                ARouter.getInstance().build("/app/activity/mine/editSelfInfo").navigation()
            } else {
                ARouter.getInstance().build("/app/activity/mine/bindMobile").navigation()
            }
        }
        UIHelper.setImageAndText(
            binding.order.root,
            R.drawable.ic_mine_order,
            context!!.resources.getString(R.string.text_mine_order)
        ) {
            ARouter.getInstance().build("/app/activity/mine/order").navigation()
        }
        UIHelper.setImageAndText(
            binding.learnCard.root,
            R.drawable.ic_mine_learn_card,
            context!!.resources.getString(R.string.text_mine_study_card)
        ) {
            ARouter.getInstance().build("/app/activity/mine/learnCard").navigation()
        }
        UIHelper.setImageAndText(
            binding.course.root,
            R.drawable.ic_mine_course,
            context!!.resources.getString(R.string.text_mine_course)
        ) {
            ARouter.getInstance().build("/app/activity/mine/course").navigation()
        }
        UIHelper.setImageAndText(
            binding.setting.root,
            R.drawable.ic_mine_setting,
            context!!.resources.getString(R.string.text_mine_setting)
        ) {
            ARouter.getInstance().build("/app/activity/mine/setting").navigation()
        }
    }

    /**
     * The tag must match the tag a sender posts for this method to run.
     */
    @BusUtils.Bus(tag = "refreshUserInfo")
    fun refreshUserInfo() {
        LogUtils.d("更新用户信息")
        initData()
    }

}
