/*
 * Shows one learning module: a horizontal row of course type tags above a child
 * CourseListFilterFragment. type, the module id, drives both the tag request through
 * CourseTypeViewModel and the child's modularId. Tapping a tag records its position in the adapter
 * and redraws the tags. It then asks the child to reload with that type's id as a string.
 */
package com.peltetro.learningapp.fragment.main.learn

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.CourseType
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentReeducationBinding
import com.peltetro.learningapp.viewmodel.course.CourseTypeViewModel
import splitties.init.appCtx
import splitties.resources.color

/**
 * 学习页中一个模块的页面：上方是模块的课程类型，下方是课程列表。列表默认显示模块的推荐课程，点选类型后
 * 显示该类型的课程（分页、下拉刷新和空页面重新加载都由 CourseListFilterFragment 完成）。
 */
@Route(path = ARouterClass.fragment_education)
class ReeducationFragment :
    BaseFragment<FragmentReeducationBinding>(R.layout.fragment_reeducation) {

    /**
     * 模块 id，由 LearningFragment 以 "type" 传入。
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = 0

    private val typeAdapter by lazy { CourseTypeAdapter() }
    private val courseTypeVM: CourseTypeViewModel by viewModels()

    override fun initBinding(view: View): FragmentReeducationBinding {
        return FragmentReeducationBinding.bind(view)
    }

    override fun init() {
        // The list fragment survives view recreation in the child manager, so it is added only
        // once. Its own init loads the recommended courses of modularId, so that is set first.
        val courseListFragment =
            childFragmentManager.findFragmentById(R.id.hottestRecommendFragment) as CourseListFilterFragment?
                ?: CourseListFilterFragment().also {
                    // commit only schedules the transaction, so the child has not yet run its init
                    // when modularId is assigned below.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.hottestRecommendFragment, it)
                        .commit()
                }
        // Also runs when the child was found, so a recreated view passes the current module id
        // again.
        courseListFragment.modularId = type

        binding.typeRv.adapter = typeAdapter
        typeAdapter.setOnItemClickListener { _, _, position ->
            typeAdapter.selectedPosition = position
            // A full redraw is needed so the tag that was selected before loses its accent colour
            // too.
            typeAdapter.notifyDataSetChanged()
            // 按类型筛选课程
            courseListFragment.refreshNewTypeList(typeAdapter.data[position].coTypeId.toString())
        }

        // A code of 1 means success; otherwise the server message is shown and the current tags
        // stay.
        courseTypeVM.getTypeList(type).observe(viewLifecycleOwner) {
            if (it.code == 1) {
                typeAdapter.setNewInstance(it.result)
            } else {
                ToastUtils.showShort(it.msg)
            }
        }
    }
}

/**
 * 课程类型标签，选中的类型以主题色显示。
 */
private class CourseTypeAdapter :
    BaseQuickAdapter<CourseType, BaseViewHolder>(R.layout.item_string) {

    /**
     * -1 until a type is tapped.
     */
    var selectedPosition = -1

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // item_string fills the row; in the horizontal list each tag is as wide as its text.
        viewHolder.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun convert(holder: BaseViewHolder, item: CourseType) {
        holder.setText(R.id.text, item.coTypeName)
        // Example: with selectedPosition 2, only the row at adapter position 2 uses colorAccent;
        // while it is -1 no row matches and every tag is text_black1.
        holder.setTextColor(
            R.id.text,
            appCtx.color(if (holder.adapterPosition == selectedPosition) R.color.colorAccent else R.color.text_black1)
        )
    }
}
