/*
 * Shows a paged, tabbed screen for buying learning cards. The "all" tab, with module id -1, is
 * added at once, and one more tab is added for each module with a positive id once MainViewModel's
 * module list arrives. Every tab gets a BuyLearnCardFragment built through ARouter, carrying the
 * module id and, when present, the injected course. The fragments list backs a
 * FragmentStateAdapter, so addTabView grows tabs and fragments together. Both views are notified
 * after each batch. A bus event tagged "payCardSuccess" finishes the activity.
 */
package com.peltetro.learningapp.activity.card

import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.databinding.ActivityBuyLearnCardBinding
import com.peltetro.learningapp.fragment.main.learn.BuyLearnCardFragment
import com.peltetro.learningapp.viewmodel.MainViewModel
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment
import splitties.resources.color

@Route(path = "/app/activity/learn/buyLearnCard")
class BuyLearnCardActivity : BaseActivity<ActivityBuyLearnCardBinding>() {
    /**
     * Position i holds the fragment for tab i, and addTabView appends to this list and to the tab
     * segment together so the two stay aligned.
     */
    private val fragments = ArrayList<Fragment>()
    private val mainViewModel: MainViewModel by viewModels()
    private val normalColor by lazy { color(R.color.c_BBC2C7) }
    private val selectedColor by lazy { color(R.color.text_black1) }
    private val tabBuilder by lazy { binding.bueCardTabSegment.tabBuilder() }

    @JvmField
    var course: Course? = null

    override fun getContentView(): View {
        // binding must be set before binding.root is read, and before the lazy tabBuilder first
        // touches binding.
        ActivityBuyLearnCardBinding.inflate(layoutInflater).also { binding = it }
        return binding.root
    }

    override fun useBus(): Boolean {
        return true
    }

    @BusUtils.Bus(tag = "payCardSuccess")
    fun finishActivity() {
        finish()
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(resources.getString(R.string.buy_learn_card))
            .create()
    }

    override fun initView() {
        super.initView()
        val allText = resources.getString(R.string.text_all)
        addTabView(allText, -1)
        mainViewModel.getModularList().observe(this) {
            // Only ids above zero become tabs; a null moId or moName makes the non-null assertions
            // throw.
            val filter = it.filter { t -> t.moId!! > 0 }
            for (modular in filter) {
                addTabView(modular.moName!!, modular.moId!!)
            }
            // Tabs and fragments were appended after setup, so both the tab segment and the pager
            // adapter must be told to refresh.
            binding.bueCardTabSegment.notifyDataChanged()
            binding.buyCardViewPager.adapter?.notifyDataSetChanged()
        }
        binding.bueCardTabSegment.run {
            // One 26dp value serves as both the gap between scrolling tabs and the segment's left
            // and right padding.
            val space = this.dip(26)
            this.setMode(QMUIBasicTabSegment.MODE_SCROLLABLE)
            this.setItemSpaceInScrollMode(space)
            this.setupWithViewPager(binding.buyCardViewPager)
            this.setPadding(space, 0, space, 0)
            this.addOnTabSelectedListener(object : QMUIBasicTabSegment.OnTabSelectedListener {
                override fun onTabSelected(index: Int) {
                }

                override fun onTabUnselected(index: Int) {
                }

                override fun onTabReselected(index: Int) {
                }

                override fun onDoubleTap(index: Int) {
                }

            })
        }
        binding.buyCardViewPager.run {
            this.adapter = object : FragmentStateAdapter(this@BuyLearnCardActivity) {
                // The count is read live from fragments, so newly appended pages only appear after
                // notifyDataSetChanged.
                override fun getItemCount() = fragments.size
                override fun createFragment(position: Int) = fragments[position]
            }
        }
    }

    private fun addTabView(title: String, moduleId: Int) {
        binding.bueCardTabSegment.addTab(
            tabBuilder.setText(title)
                .setNormalColor(normalColor)
                .setSelectColor(selectedColor)
                .build(this)
        )
        fragments.add(
            ARouter.getInstance().build("/app/fragment/buy/card ")
                .withInt("moduleId", moduleId)
                .also {
                    if (course != null) {
                        it.withObject("data", course)
                    }
                }
                .navigation() as BuyLearnCardFragment
        )
    }
}
