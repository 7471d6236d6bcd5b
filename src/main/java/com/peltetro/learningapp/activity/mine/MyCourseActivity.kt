/*
 * Shows the user's courses as two swipeable tabs, each a MyCourseFragment obtained through ARouter
 * with a different "type" argument. initView builds the fragment list, gives it to a
 * FragmentPagerAdapter and links the tab strip and ViewPager so each follows the other. Titles in
 * mPageTitle are paired with fragments only by index, so both lists must keep the same order and
 * length.
 */
package com.peltetro.learningapp.activity.mine

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.databinding.ActivityMyOrderBinding
import com.peltetro.learningapp.fragment.mine.MyCourseFragment
import com.peltetro.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/activity/mine/course")
class MyCourseActivity : BaseActivity<ActivityMyOrderBinding>() {
    /**
     * These values are sent as the "type" extra. TYPE_LEARNING backs page 0 and TYPE_COMPLETE
     * backs page 1.
     */
    companion object {
        const val TYPE_LEARNING = 2
        const val TYPE_COMPLETE = 3
    }

    private val fragments: ArrayList<Fragment> by lazy { ArrayList() }

    private val mPageTitle: ArrayList<String> by lazy { arrayListOf("学习中", "已完成") }
    override fun getContentView(): View {
        // initView reads binding, so it relies on this assignment having run first.
        binding = ActivityMyOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(resources.getString(R.string.text_mine_course))
            .create()
    }

    override fun initView() {
        super.initView()
        // Each add builds a new fragment instance, and the order of the adds fixes the page
        // positions.
        fragments.add(
            ARouter.getInstance()
                .build("/app/fragment/myCourse ").withInt("type", TYPE_LEARNING)
                .navigation() as MyCourseFragment
        )
        fragments.add(
            ARouter.getInstance()
                .build("/app/fragment/myCourse ").withInt("type", TYPE_COMPLETE)
                .navigation() as MyCourseFragment
        )
        // Tapping a tab scrolls the pager smoothly. Reselecting the current tab does nothing.
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.vp.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {}
        })
        binding.vp.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return mPageTitle[position]
                }
            }
        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Mirrors swipes back onto the tab strip, the reverse of the tab listener.
            override fun onPageSelected(position: Int) {
                binding.tabLayout.setCurrentTab(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Runs after the adapter is set because the tab layout takes its tabs and titles from that
        // adapter.
        binding.tabLayout.setViewPager(binding.vp)
    }
}
