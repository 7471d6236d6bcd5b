/*
 * Shows one course's details and the user's learning status for it. courseId selects the course
 * requested through getCourseDetail; its LiveData fills the title, rating, counts, teacher and
 * descriptions in showCourse. courseId comes from the "courseId" argument and is -1 when that is
 * absent. The status line comes instead from userCourseDetailInfo on the activity-scoped
 * CourseViewModel, so it shows whatever that shared model holds.
 */
package com.peltetro.learningapp.fragment.course

import android.view.View
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentCourseDetailBinding
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel

/**
 * 课程详情页：课程信息、授课老师、课程简介
 */
@Route(path = ARouterClass.fragment_course_detail)
class CourseDetailFragment :
    BaseFragment<FragmentCourseDetailBinding>(R.layout.fragment_course_detail) {

    /**
     * Filled by the injector from the "courseId" argument; -1 when it is absent.
     */
    @Autowired(name = "courseId")
    @JvmField
    var courseId: Int = -1

    /**
     * Scoped to the host activity, so this fragment reads the same CourseViewModel instance, and
     * its userCourseDetailInfo, as the activity and its other fragments.
     */
    private val courseVM by activityViewModels<CourseViewModel>()

    override fun initBinding(view: View): FragmentCourseDetailBinding {
        return FragmentCourseDetailBinding.bind(view)
    }

    override fun init() {
        // 学习状态跟随课程页请求到的用户课程信息
        courseVM.userCourseDetailInfo.observe(viewLifecycleOwner) {
            // Until the shared info arrives, the status keeps the layout's own text.
            if (it == null) {
                return@observe
            }
            binding.status.text = resources.getString(R.string.text_course_study_statue, it.courseStatus)
        }
        courseVM.getCourseDetail(courseId).observe(viewLifecycleOwner) {
            if (it != null) {
                showCourse(it)
            }
        }
    }

    private fun showCourse(course: Course) {
        binding.title.text = course.coTitle
        // A missing evaluation shows zero stars and a score of "0.0", the string form of 0f.
        binding.rate.rating = course.coEvaluate ?: 0f
        binding.score.text = resources.getString(R.string.text_course_evaluate, (course.coEvaluate ?: 0f).toString())
        binding.userCount.text = resources.getString(R.string.text_course_people, (course.coPeople ?: 0).toString())
        binding.getScore.text = resources.getString(
            R.string.text_learn_time_and_score,
            (course.coHours ?: 0).toString(),
            (course.coScore ?: 0).toString()
        )
        // Missing parts become empty strings around the single space, so with no teacher and no
        // company the line is one space.
        binding.teacherAndLocal.text = "${course.coTeacher ?: ""} ${course.coTeacherCompany ?: ""}"
        // 讲师头像
        Glide.with(this)
            .load(App.instance.baseUrl + course.coTeacherPic)
            .placeholder(R.drawable.ic_default_head_img)
            .error(R.drawable.ic_default_head_img)
            .into(binding.headImg)
        binding.teacherName.text = course.coTeacher
        binding.position.text = course.coTeacherCompany
        binding.teacherDesc.text = course.coTeacherInfo
        binding.courseDesc.text = course.coInfo
    }
}
