/*
 * Shows a two-list subject picker: top-level subjects in one list and, in the other, the subjects
 * under whichever top-level row is tapped. The observer splits the LiveData course list from
 * SubjectViewModel into a parent list and a map from parent id to child lists. Both adapters are
 * CourseClassAdapter instances that differ only in background colour. A tap recolours the previous
 * and new rows, tracked in oldClickPosition, and then swaps the child adapter's data.
 */
package com.peltetro.learningapp.activity

import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.course.CourseClassAdapter
import com.peltetro.learningapp.bean.course.Subject
import com.peltetro.learningapp.databinding.FragmentCourseClassBinding
import com.peltetro.learningapp.viewmodel.learn.subject.SubjectViewModel
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import splitties.init.appCtx
import splitties.resources.color
import splitties.resources.drawable

@Route(path = "/app/activity/test")
class TestActivity : BaseActivity<FragmentCourseClassBinding>() {
    /**
     * The binding field is assigned inside apply, so it is set before the root view is returned.
     */
    override fun getContentView() = FragmentCourseClassBinding.inflate(layoutInflater).apply {
        binding = this
    }.root
    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this@TestActivity)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("测试")
            .create()
    }

    /**
     * Starts at 0, so the first tap resets the background of the first parent row.
     */
    private var oldClickPosition = 0
    private val subjectVM:SubjectViewModel by viewModels()
    private val parentAdapter by lazy {
        CourseClassAdapter(color(appCtx, R.color.main_bg))
    }
    private val childAdapter by lazy {
        CourseClassAdapter(color(appCtx, R.color.c_white))
    }

    private val sourceChildData by lazy {hashMapOf<String, ArrayList<Subject>>() }
    private val sourceParentData by lazy { arrayListOf<Subject>() }

    override fun initData() {
        val divider=DividerItemDecoration(this,DividerItemDecoration.VERTICAL).apply {
            val dividerDrawable = drawable(R.drawable.divider)
            setDrawable(dividerDrawable!!)
        }
        divider.let {
            binding.parentClass.addItemDecoration(it)
            binding.childClass.addItemDecoration(it)
        }
        binding.parentClass.layoutManager= LinearLayoutManager(this)
        binding.childClass.layoutManager= LinearLayoutManager(this)
        binding.parentClass.adapter=parentAdapter
        binding.childClass.adapter=childAdapter
        subjectVM.getCourseList().observe(this) { subjects ->
            // Subjects with parent id "00" are top-level categories; the rest are grouped by parent id
            subjects.forEach { subject ->
                if (subject.subParentId == "00") {
                    sourceParentData.add(subject)
                }
                // Each parent id seen gets a list, even an empty one; a null subParentId makes the
                // !! throw.
                if (sourceChildData[subject.subParentId!!] == null) {
                    sourceChildData[subject.subParentId!!] = arrayListOf()
                }
                // Example: {subId "12", subParentId "00"} goes into both the parent list and the
                // "00" group, while {subId "1201", subParentId "12"} goes only into the "12"
                // group.
                if (subject.subId != "00") {
                    sourceChildData[subject.subParentId!!]!!.add(subject)
                }
            }
            parentAdapter.setNewInstance(sourceParentData)
            // Before any tap, the child list shows the "00" group, which holds the top-level
            // subjects themselves.
            childAdapter.setNewInstance(sourceChildData["00"])
        }
        parentAdapter.setOnItemClickListener { adapter, view, position ->
            val itemTv = adapter.getViewByPosition(oldClickPosition, R.id.text)
            itemTv?.setBackgroundColor(color(appCtx, R.color.main_bg))
            view.setBackgroundColor(color(appCtx, R.color.c_white))
            oldClickPosition = position
            // Looks up the group keyed by the tapped parent's subId, which is null when no subject
            // names that id as its parent.
            val childSubjects = sourceChildData[sourceParentData[position].subId]
            binding.childClass.smoothScrollToPosition(0)
            childAdapter.setNewInstance(childSubjects)
        }
    }

}
