/*
 * Provides a course search box that either refreshes results in place or opens the search screen,
 * depending on showBack. init keeps commonBean.value in step with the typed text through a
 * debounced text-change stream. It also sends the keyboard search, done and Enter actions and the
 * search button to search, shows the back button when showBack is set, and finally fills the box
 * with searchContent. search posts commonBean on the "searchCourse" bus or navigates with the
 * keyword. Clearing a non-empty keyword also posts the bus event, so listeners can reset.
 */
package com.peltetro.learningapp.fragment.main

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.isVisible

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.BusUtils
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentSearchSearchBinding
import com.qmuiteam.qmui.kotlin.dip
import com.trello.rxlifecycle4.android.FragmentEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class SearchCourseFragment(
    var showBack: Boolean = false,
    var searchContent: String? = null
) : BaseFragment<FragmentSearchSearchBinding>(R.layout.fragment_search_search) {

    override fun initBinding(view: View): FragmentSearchSearchBinding {
        return FragmentSearchSearchBinding.bind(view)
    }

    /**
     * Holds the current keyword in value, which starts empty. This same object is what search and
     * the clear case post on the bus.
     */
    private var commonBean = CommonBean("0", "")
    override fun init() {
        (binding.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            BarUtils.getStatusBarHeight() + dip(8)
        binding.searchKey.run {
            // Text changes are handled on the main thread until the view is destroyed.
            textChanges().debounce(500, TimeUnit.MICROSECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only a change from a non-blank keyword to blank text posts. For example,
                    // deleting "java" down to nothing sends value "" once. Later blank emissions
                    // do nothing, because value is already blank.
                    if (!commonBean.value.isNullOrBlank() && it.toString().isBlank()) {
                        commonBean.value=""
                        BusUtils.post("searchCourse", commonBean)

                    } else {
                        commonBean.value=it?.toString() ?: ""
                    }
                }
            //动作监听
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    search()
                    true
                } else if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The key-down is still consumed, but only the key-up runs search, so one
                    // Enter press searches once.
                    if (event.action == KeyEvent.ACTION_UP) {
                        search()
                    }
                    true
                } else {
                    false
                }
            }
        }
        binding.search.run {
            // Taps within one second of the previous accepted tap are dropped.
            clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                search()
            }
        }
        if (showBack) {
            setBack()
        }
        // Set last, after the text stream has subscribed, so the initial keyword reaches
        // commonBean.value through that stream.
        binding.searchKey.setText(searchContent)
    }

    /**
     * 搜索页内刷新列表；首页和学习页的搜索框打开搜索页，带上输入的关键字
     */
    private fun search() {
        if (showBack) BusUtils.post("searchCourse", commonBean)
        else ARouter.getInstance().build(ARouterClass.activity_search_course).withString("searchKey", commonBean.value).navigation()
    }

    private fun setBack(){
        binding.back.isVisible = true
        binding.back.run {
            // Back closes the hosting activity. Taps within 500 ms of the previous accepted tap
            // are ignored.
            clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
                activity?.finish()
            }
        }
    }
}
