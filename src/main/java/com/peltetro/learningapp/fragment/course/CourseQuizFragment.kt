/*
 * Shows one quiz question as a group of radio buttons and records which option the user checks.
 * The previous and next buttons post "jumpSpecificPage" bus events with the quiz's index minus or
 * plus one. On the last question, the next button posts "submitQuiz" instead. Before
 * "jumpSpecificPage" (next) or "submitQuiz" is posted, the chosen option's tag is written into the
 * activity-scoped CourseViewModel, so every page fills the same answer array. init reads quiz and
 * quizIndex, so the injected fields must be set before it runs.
 */
package com.peltetro.learningapp.fragment.course

import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.course.CourseQuizActivity
import com.peltetro.learningapp.bean.course.Option
import com.peltetro.learningapp.bean.course.Quiz
import com.peltetro.learningapp.config.ARouterClass
import com.peltetro.learningapp.databinding.FragmentCourseQuizBinding
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.qmuiteam.qmui.kotlin.dip
import splitties.resources.color
import java.util.concurrent.TimeUnit

@Route(path = ARouterClass.fragment_course_quiz)
class CourseQuizFragment :
    BaseFragment<FragmentCourseQuizBinding>(R.layout.fragment_course_quiz) {

    /**
     * Position of the checked radio button among optionView's children, and null until the user
     * picks one. It indexes q.question directly.
     */
    private var checkIndex: Int? = null

    @JvmField
    @Autowired(name = "data")
    var quiz: Quiz? = null

    @JvmField
    @Autowired(name = "quizIndex")
    var quizIndex: Int? = null

    /**
     * Scoped to the host activity, so each quiz page writes into the same currentQuizArray.
     */
    private val courseVM: CourseViewModel by activityViewModels()

    override fun initBinding(view: View): FragmentCourseQuizBinding =
        FragmentCourseQuizBinding.bind(view)

    override fun init() {
        if (activity is CourseQuizActivity) {
            // The verify dialog opens only inside CourseQuizActivity, and quizIndex!! throws there
            // if injection left it null.
            if (quiz?.needVerify == true) {
                (activity as CourseQuizActivity).showVerifyDialog(quizIndex!!)
            }
        }

        quiz?.let { q ->
            binding.topic.text = q.title

            q.question?.forEach { option -> binding.optionView.addView(createOption(option)) }

            binding.optionView.setOnCheckedChangeListener { group, checkedId ->
                for ((index, v) in group.children.withIndex()) {
                    if (v.id == checkedId) {
                        checkIndex = index
                    }
                }
            }

            when {
                q.first -> {
                    binding.preview.visibility = View.GONE
                }
                else -> {
                    // throttleFirst drops further taps within one second, so a quick double tap
                    // posts only one jump.
                    binding.preview.clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe {
                            //跳转上一题
                            BusUtils.post("jumpSpecificPage", q.quizIndex - 1)
                        }
                }
            }

            when {
                q.last -> {
                    // The previous button is hidden on the last question as well, leaving only the
                    // submit button.
                    binding.preview.visibility = View.GONE
                    binding.next.text = context!!.resources.getString(R.string.text_course_quiz_submit)
                    binding.next.clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe {
                            // With no option checked, a toast is shown and nothing is stored or
                            // posted.
                            if (checkIndex == null) {
                                ToastUtils.showShort("请选择试题选项")
                                return@subscribe
                            }
                            // Stores the chosen option's tag; for example, checkIndex 1 stores the
                            // tag of the second option.
                            courseVM.currentQuizArray[q.quizIndex].userAnswer =
                                q.question?.get(checkIndex!!)?.tag
                            BusUtils.post("submitQuiz")
                        }
                }
                else -> {
                    binding.next.clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe {
                            if (checkIndex == null) {
                                ToastUtils.showShort("请选择试题选项")
                                return@subscribe
                            }
                            courseVM.currentQuizArray[q.quizIndex].userAnswer =
                                q.question?.get(checkIndex!!)?.tag
                            // For quizIndex 3, this stores the answer and then asks for page 4.
                            BusUtils.post("jumpSpecificPage", q.quizIndex + 1)
                        }
                }
            }
        }
    }

    /**
     * Replaces the default radio mark with a left compound drawable and labels the button "tag
     * content". The layout params keep buttons wrap-sized with a 16dp gap above each.
     */
    private fun createOption(option: Option): RadioButton {
        return RadioButton(requireActivity()).apply {
            buttonDrawable = null
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_radio_button, 0, 0, 0)
            compoundDrawablePadding = this@CourseQuizFragment.dip(16)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(this@CourseQuizFragment.context!!.color(R.color.text_black1))
            text = "${option.tag} ${option.content}"
            layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = this@CourseQuizFragment.dip(16)
            }
        }
    }
}
