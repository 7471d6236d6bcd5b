/*
 * Shows a tabbed pager of learning modules taken from the module list in the activity-shared
 * MainViewModel, skipping the 首页 and 个人中心 entries. Each module name that has not been seen yet
 * adds one title and one page in step, so mTitles[i] labels fragments[i], and the pager and tab
 * segment are refreshed after each list emission. The selected page is written to learnTabIndex,
 * and observing learnTabIndex moves the pager, so anything else sharing the view model can switch
 * tabs through that value.
 */
package com.peltetro.learningapp.fragment.main

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.module.Modular
import com.peltetro.learningapp.databinding.FragmentLearnBinding
import com.peltetro.learningapp.fragment.main.learn.LearnDocFragment
import com.peltetro.learningapp.fragment.main.learn.ReeducationFragment
import com.peltetro.learningapp.viewmodel.MainViewModel
import com.qmuiteam.qmui.kotlin.dip

class LearningFragment : BaseFragment<FragmentLearnBinding>(R.layout.fragment_learn) {
    /**
     * Pages in order of first appearance; entries are only ever appended, so pages built on
     * earlier emissions are kept.
     */
    private val fragments: ArrayList<Fragment> by lazy { ArrayList() }

    private val mTitles: ArrayList<String> by lazy { ArrayList() }
    private val activityViewModel: MainViewModel by activityViewModels()
    override fun initBinding(view: View): FragmentLearnBinding = FragmentLearnBinding.bind(view)

    override fun init() {
        initView()
        initData()
    }

    private fun initView() {
        activityViewModel.modularList.observe(viewLifecycleOwner) {
            it.filter { m: Modular ->
                !(TextUtils.equals(m.moName, "首页") || TextUtils.equals(
                    m.moName,
                    "个人中心"
                ))
            }.forEach { modular ->
                if (!mTitles.contains(modular.moName)) {
                    // The contains check dedupes by name, so emitting [A, B] and then [A, B, C]
                    // adds only C; moName and moId must be non-null here or the !! throws.
                    mTitles.add(modular.moName!!)
                    // 1-5 是有课程的学习模块（Modular 的图标、首页模块的分支）；学习档案模块显示学习档案
                    // （Modular 的 ic_learn_doc 图标，首页分支先要求实名）；其余模块显示资讯
                    fragments.add(
                        if (modular.moId!! in 1..5) ARouter.getInstance().build("/app/fragment/education ")
                            .withInt("type", modular.moId!!).navigation() as ReeducationFragment
                        else if (TextUtils.equals(modular.moName, "学习档案")) LearnDocFragment()
                        else NewsFragment()
                    )
                }
            }
            // Runs once per emission after all additions; with getItemPosition returning
            // POSITION_NONE the pager re-lays out every page against the grown lists.
            binding.learnModelVp.adapter?.notifyDataSetChanged()
            binding.tabSegment.notifyDataSetChanged()
        }
        // Top padding is the status bar height plus 8dp, so the tabs sit below the status bar.
        binding.root.setPadding(
            0,
            BarUtils.getStatusBarHeight() + dip(8),
            0,
            0
        )
        binding.learnModelVp.offscreenPageLimit = 1
        binding.learnModelVp.adapter =
            object : FragmentStatePagerAdapter(
                childFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                // Is 0 until the first module list arrives, so getItem's modulo is never reached
                // with a size of 0.
                override fun getCount(): Int = fragments.size

                override fun getItem(position: Int): Fragment =
                    fragments[position % fragments.size]

                // Indexes mTitles directly, relying on it always having the same length and order
                // as fragments.
                override fun getPageTitle(position: Int): CharSequence = mTitles[position]

                override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                    // 不销毁页面
                }

                override fun getItemPosition(item: Any): Int {
                    // 数据变化时重建所有页面
                    return POSITION_NONE
                }
            }
        // Bound after the adapter is set so the tab segment can read the page titles from it.
        binding.tabSegment.setViewPager(binding.learnModelVp)
        binding.learnModelVp.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // ignore
            }

            override fun onPageSelected(position: Int) {
                // Writes the swiped-to index back, and the observer in initData then sets
                // currentItem to that same index.
                activityViewModel.learnTabIndex.value = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // ignore
            }

        })
    }

    private fun initData() {
        activityViewModel.learnTabIndex.observe(viewLifecycleOwner) {
            // LiveData hands a new observer its latest value, so a tab index already stored in the
            // shared view model is applied when this view is created.
            binding.learnModelVp.currentItem = it
        }
    }


}
