/*
 * Shows a two-pane category browser, with top-level subjects in the left list and the children of
 * the tapped one in the right list. Top-level entries are filtered out of the view model's full
 * list. Each parent's children are requested on its first tap and cached by parent id. A tap on a
 * child posts its parent id and its own id under the "courseType" bus tag. The highlighted parent
 * row is tracked by oldClickPosition and moved by swapping background colours.
 */
package com.peltetro.learningapp.fragment.course

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BusUtils
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.adapter.course.CourseClassAdapter
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.bean.course.Subject
import com.peltetro.learningapp.databinding.FragmentCourseClassBinding
import com.peltetro.learningapp.viewmodel.learn.subject.SubjectViewModel
import splitties.init.appCtx
import splitties.resources.color
import splitties.resources.drawable

class CourseClassFragment : BaseFragment<FragmentCourseClassBinding>(R.layout.fragment_course_class) {

    private val subjectVM by viewModels<SubjectViewModel>()
    private val parentAdapter by lazy { CourseClassAdapter(appCtx.color(R.color.main_bg)) }
    private val childAdapter by lazy { CourseClassAdapter(appCtx.color(R.color.c_white)) }
    /**
     * Caches child lists keyed by parent subId; a list is stored only once it passes the parent-id
     * check below.
     */
    private val sourceChildData by lazy { hashMapOf<String, ArrayList<Subject>>() }
    private val sourceParentData by lazy { arrayListOf<Subject>() }
    private val commonBean = CommonBean()
    /**
     * Starts at 0, so the first tap resets row 0's colour.
     */
    private var oldClickPosition = 0

    override fun initBinding(view: View) = FragmentCourseClassBinding.bind(view)

    override fun init() {
        val itemDecoration = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
        // Both assertions throw if the fragment has no context or the drawable cannot be loaded.
        itemDecoration.setDrawable(context!!.drawable(R.drawable.divider)!!)
        binding.parentClass.addItemDecoration(itemDecoration)
        binding.childClass.addItemDecoration(itemDecoration)
        binding.parentClass.layoutManager = LinearLayoutManager(requireActivity())
        binding.childClass.layoutManager = LinearLayoutManager(requireActivity())
        binding.parentClass.adapter = parentAdapter
        binding.childClass.adapter = childAdapter

        subjectVM.getCourseList().observe(viewLifecycleOwner, Observer<ArrayList<Subject>> {
            // top-level categories have the parent id "00"
            for (subject in it) {
                if (subject.subParentId == "00")
                    sourceParentData.add(subject)
            }
            parentAdapter.setNewInstance(sourceParentData)
        })

        // If no view is found for the previous position, the reset is skipped and only the tapped
        // row turns white.
        parentAdapter.setOnItemClickListener { adapter, view, position ->
            adapter.getViewByPosition(oldClickPosition, R.id.text)?.setBackgroundColor(appCtx.color(R.color.main_bg))
            view.setBackgroundColor(appCtx.color(R.color.c_white))
            oldClickPosition = position
            val subId = sourceParentData[position].subId
            val subList = sourceChildData[subId]
            // An empty cached list counts as missing, so it is fetched again.
            if (subList == null || subList.isEmpty()) {
                // Each fetch registers a new observer that stays until the view is destroyed, so
                // several observers can be active at the same time. subId!! throws if a parent
                // without an id reaches this point.
                subjectVM.getCourseList(subId!!).observe(viewLifecycleOwner,
                    Observer<ArrayList<Subject>> {
                        // The LiveData is shared: skip another parent's children (an earlier tap's
                        // list delivered to this observer, or this tap's list to an earlier one).
                        if (it.any { s -> s.subParentId != subId }) return@Observer
                        // An empty list passes the guard, because any is false on it, and gets
                        // stored; the next tap then fetches again.
                        sourceChildData[subId] = it
                        binding.childClass.smoothScrollToPosition(0)
                        childAdapter.setNewInstance(sourceChildData[subId])
                    })
            } else {
                // Cached children are shown without a new request.
                childAdapter.setNewInstance(subList)
            }
        }

        // The same CommonBean is changed and posted again on every tap, so a receiver that keeps
        // it will see later values.
        childAdapter.setOnItemClickListener { _, _, position ->
            commonBean.key = childAdapter.data[position].subParentId
            commonBean.value = childAdapter.data[position].subId
            // Delivers the bean to receivers registered for the "courseType" tag, with the parent
            // id as key and the child id as value.
            BusUtils.post("courseType", commonBean)
        }
    }
}
