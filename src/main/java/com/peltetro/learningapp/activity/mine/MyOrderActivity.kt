/*
 * Shows the user's orders in three tabs backed by a ViewPager, and each page is a MyOrderFragment
 * created through ARouter with its own "type" argument. The pages are built once in initView and
 * kept in fragments. An adapter serves them by position with titles from mPageTitle. Two listeners
 * keep the selected tab and the current page in step.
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
import com.peltetro.learningapp.fragment.mine.MyOrderFragment
import com.peltetro.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/activity/mine/order")
class MyOrderActivity : BaseActivity<ActivityMyOrderBinding>() {

    /**
     * Passed unchanged as the "type" extra. The pages are TYPE_ALL, then TYPE_COMPLETE, then
     * TYPE_REFUND.
     */
    companion object {
        const val TYPE_ALL = 0
        const val TYPE_COMPLETE = 1
        const val TYPE_REFUND = 3
    }

    private val fragments: ArrayList<Fragment> by lazy { ArrayList() }

    /**
     * Index i titles fragments[i], so these three entries must match the three adds in initView.
     */
    private val mPageTitle: ArrayList<String> by lazy { arrayListOf("全部", "已完成", "已退款") }

    override fun getContentView(): View {
        // binding must be assigned before initView dereferences it.
        binding = ActivityMyOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(resources.getString(R.string.text_mine_order))
            .create()
    }

    override fun initView() {
        super.initView()
        // The add order sets pages 0, 1 and 2. Adding a page means adding a title at the same
        // index.
        fragments.add(
            ARouter.getInstance().build("/app/fragment/order ").withInt("type", TYPE_ALL)
                .navigation() as MyOrderFragment
        )
        fragments.add(
            ARouter.getInstance().build("/app/fragment/order ").withInt("type", TYPE_COMPLETE)
                .navigation() as MyOrderFragment
        )
        fragments.add(
            ARouter.getInstance().build("/app/fragment/order ").withInt("type", TYPE_REFUND)
                .navigation() as MyOrderFragment
        )
        // A tab tap moves the pager with animation. A repeat tap on the current tab is ignored.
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

                // With three fragments and three titles, positions 0 to 2 are all valid. A fourth
                // fragment without a title would throw IndexOutOfBoundsException here.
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

            // Keeps the tab indicator on the page reached by swiping.
            override fun onPageSelected(position: Int) {
                binding.tabLayout.setCurrentTab(position, true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Called last so the adapter already exists when the tab layout reads its pages and
        // titles.
        binding.tabLayout.setViewPager(binding.vp)
    }
}
