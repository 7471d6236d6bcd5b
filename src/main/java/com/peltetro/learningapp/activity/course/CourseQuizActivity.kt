/*
 * Runs a course quiz as a sequence of question fragments in a pager that cannot be swiped, with
 * face verification gates on chosen pages. initArguments takes the question list from the routed
 * CataLog and flags the pages that need verification. initView numbers the questions, stores them
 * in the shared CourseViewModel and builds the pager, and bus events then move between pages or
 * submit. Moving forward checks the previous question's needVerify and verify flags, which the
 * identity callback in gotoVerify sets. submitQuiz joins every stored answer into one comma list
 * and closes the screen only when the server reports a pass.
 */
package com.peltetro.learningapp.activity.course

import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.identity.platform.api.IdentityCallback
import com.aliyun.identity.platform.api.IdentityPlatform
import com.aliyun.identity.platform.api.IdentityResponse
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.course.CataLog
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.course.CourseQuiz
import com.peltetro.learningapp.databinding.ActivityCourseQuizBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar

import org.json.JSONObject

import java.util.HashMap

/**
 * 考试中心
 */
@Route(path = "/app/activity/course/quiz")
class CourseQuizActivity : BaseActivity<ActivityCourseQuizBinding>() {

    /**
     * Filled from the "data" extra by the router injector; initArguments closes the screen while
     * it is still null.
     */
    @JvmField
    var cateLog: CataLog? = null

    @JvmField
    var course: Course? = null

    /**
     * Serves as the default when the "userCourseId" extra is missing, and is sent with the
     * submission.
     */
    @JvmField
    var userCourseId: Int? = -1

    /**
     * Assigned in initArguments. The pager adapter, the verification callback, page jumps and
     * submission all read it afterwards.
     */
    internal lateinit var courseQuiz: CourseQuiz

    private val courseVM: CourseViewModel by viewModels()

    private val verifyViewModel: VerifyViewModel by viewModels()

    /**
     * 是否开启课前刷脸
     */
    private val faceTestVerifyFront: Boolean by lazy { course?.coFaceTestFront == 1 }

    /**
     * 是否开启课后测试刷脸
     */
    private val faceTestVerifyAfter: Boolean by lazy { course?.coFaceTestAfter == 1 }

    /**
     * 是否开启练习中刷脸
     */
    private val faceTestVerifyMiddle: Boolean by lazy { course?.coFaceTestMiddle == 1 }

    /**
     * 课程开启中间刷脸次数
     */
    private val verifyCount: Int? by lazy { course?.coFaceTestMiddleCount }

    /**
     * Number of questions between mid-quiz verification pages; it stays 0 when mid-quiz checks are
     * off or there are three or fewer questions.
     */
    private var verifyStep = 0 // 测试中间刷脸间隔步长

    override fun getContentView(): View {
        binding = ActivityCourseQuizBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        if (cateLog == null) {
            ToastUtils.showShort("参数错误，cateId不能为空")
            finish()
            // An empty quiz lets the closing screen finish its setup.
            courseQuiz = CourseQuiz()
            // finish() does not end this method, so the return skips the verification setup below.
            return
        }

        // An already assigned quiz is kept, so a repeated call does not replace it with the one
        // from cateLog.
        if (!this::courseQuiz.isInitialized) {
            courseQuiz = cateLog?.quizs!!
        }

        // 中间轮训测试验证步长计算
        if (courseQuiz.qArray != null && courseQuiz.qArray!!.size > 2 && verifyCount != null && verifyCount!! > 0 && faceTestVerifyMiddle) {
            // The first and last questions are left out of the span. For example, 12 questions and
            // a count of 3 give (12-2)/3 = 3, flagging pages 3, 6 and 9. With 4 questions and a
            // count of 3 the step is 0, and nothing is flagged.
            verifyStep = (courseQuiz.qArray!!.size - 2) / verifyCount!!

            var nextPage = verifyStep

            if (nextPage > 0) {
                // The upper bound verifyStep * verifyCount means at most verifyCount pages are
                // flagged.
                while (nextPage <= verifyStep * verifyCount!!) {
                    courseQuiz.qArray!![nextPage].needVerify = true
                    nextPage += verifyStep
                }
            }

        }

        // The first and last pages are flagged independently of the mid-quiz step, and both need a
        // non-null, non-empty question list.
        if (faceTestVerifyFront) { // 首页刷脸
            courseQuiz.qArray!![0].needVerify = true
        }
        if (faceTestVerifyAfter) { // 最后一页刷脸
            courseQuiz.qArray!![courseQuiz.qArray!!.size - 1].needVerify = true
        }

    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { this@CourseQuizActivity.onBackPressed() }
                .setMiddleText(resources.getString(R.string.text_course_quiz))
                .create()
    }

    override fun initView() {
        super.initView()

        // Each question gets its index and first/last flags and is stored under its index, which
        // is where submitQuiz reads the answers from.
        if (courseQuiz.qArray != null) {
            courseQuiz.qArray?.forEachIndexed { index, quiz ->
                quiz.quizIndex = index
                quiz.first = index == 0
                quiz.last = index == courseQuiz.qArray!!.size - 1
                courseVM.currentQuizArray.put(index, quiz)
            }
        }

        if (courseQuiz.qArray?.isNotEmpty() == true && courseQuiz.qArray!!.size > 0) {
            // The adapter is only attached when there is at least one question.
            binding.quizViewpager.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return courseQuiz.qArray!!.size
                }

                // The flags are set again before routing, so each fragment created at a position
                // receives them along with the question as the "data" object.
                override fun createFragment(position: Int): Fragment {
                    val q = courseQuiz.qArray!![position]
                    q.quizIndex = position
                    q.first = position == 0
                    q.last = position == courseQuiz.qArray!!.size - 1
                    return ARouter.getInstance().build("/app/fragment/quiz ")
                            .withObject("data", q)
                            .withInt("quizIndex", position)
                            .navigation() as Fragment
                }
            }
        }

        // With swiping off, pages change only through setCurrentItem calls such as those in
        // jumpSpecifiedPage.
        binding.quizViewpager.isUserInputEnabled = false
    }

    /**
     * Accepting starts face verification for the given question, and cancelling closes the quiz.
     */
    fun showVerifyDialog(questIndex: Int) {
        val dialog = AlertDialog.Builder(this@CourseQuizActivity, R.style.dialogTheme)
                .setTitle(R.string.text_verify_title)
                .setMessage(R.string.text_verify_msg)
                .setPositiveButton(R.string.text_verify) { dialogInterface, which ->
                    gotoVerify(questIndex)
                    dialogInterface.dismiss()
                }
                .setNegativeButton(R.string.text_cancel) { dialogInterface, which ->
                    dialogInterface.dismiss()
                    finish()
                }
                .show()
        // Together with the key listener below, which consumes the first Back press, the dialog
        // can only be left through its buttons.
        dialog.setCanceledOnTouchOutside(false)
        // 屏蔽返回键关闭对话框
        dialog.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 }
    }

    /**
     * Asks the server for a certify id using the device meta info and the student's mobile, name
     * and identity number, then parses certifyId from the JSON reply and starts face verification
     * in round mode. Code 1000 marks the question as verified. Any other code marks it as
     * unverified and closes the quiz.
     */
    private fun gotoVerify(quizIndex: Int = 0) {
        LoadUtils.show(this@CourseQuizActivity)
        val metaInfo = IdentityPlatform.getMetaInfo(this@CourseQuizActivity)
        verifyViewModel.getVerifyCertifyId(
            metaInfo,
            App.instance.student?.mobile!!,
            "F",
            App.instance.student?.stName!!,
            App.instance.student?.stIdentity!!,
            object : BaseViewModel.CallBack<String?> {
                override fun doError(errorMsg: String) {
                    LoadUtils.hidden()
                    ToastUtils.showShort(errorMsg)
                }

                override fun doSuccess(data: String?) {
                    LoadUtils.hidden()
                    // A blank reply ends the flow silently once the loader is hidden.
                    if (data.isNullOrBlank()) return

                    val certifyId = JSONObject(data).getString("certifyId")

                    val optionsMap = HashMap<String, String>()
                    optionsMap["kIdentityParamKeyUIMode"] = "RoundMode"
                    optionsMap["kIdentityParamKeyRoundProgressColor"] = "#009688"
                    IdentityPlatform.getInstance().faceVerify(
                        certifyId,
                        optionsMap,
                        object : IdentityCallback {
                            override fun response(response: IdentityResponse): Boolean {
                                if (1000 == response.code) {
                                    LogUtils.d("认证通过")
                                    ToastUtils.showShort("认证通过")
                                    courseQuiz.qArray!![quizIndex].verify = true
                                } else {
                                    LogUtils.d("认证失败([" + response.code + "] + " + response.message + ")")

                                    ToastUtils.showShort("认证失败，不是当前用户")
                                    courseQuiz.qArray!![quizIndex].verify = false
                                    finish()
                                }
                                // true is returned for every response, whether or not it passed.
                                return true
                            }
                        }
                    )
                }
            }
        )
    }

    /**
     * Called through the "jumpSpecificPage" bus tag.
     */
    @BusUtils.Bus(tag = "jumpSpecificPage")
    fun jumpSpecifiedPage(quizIndex: Int) {
        // quizIndex is the target page. Going back needs no gate; going forward is gated by the
        // question before it, and values past the size are ignored.
        if (quizIndex < binding.quizViewpager.currentItem) {
            binding.quizViewpager.setCurrentItem(quizIndex, true)
            return
        }
        if (quizIndex == 0 || quizIndex > courseQuiz.qArray!!.size) {
            return
        }

        // For example, target page 4 checks question 3. If question 3 needs verification and has
        // not passed, the pager moves to page 5 instead, or the quiz is submitted when page 5
        // would be past the end.
        val quiz = courseQuiz.qArray!![quizIndex - 1]
        if (quiz.needVerify && quiz.verify || !quiz.needVerify) {
            binding.quizViewpager.setCurrentItem(quizIndex, true)
        } else { // 上一题需验证但未通过，跳过下一题
            val jumpPage = quizIndex + 1
            if (jumpPage >= courseQuiz.qArray!!.size) {
                submitQuiz()
            } else {
                binding.quizViewpager.setCurrentItem(jumpPage, true)
            }
        }
    }

    /**
     * 提交考试
     */
    @BusUtils.Bus(tag = "submitQuiz")
    fun submitQuiz() {
        // 判断是否考试通过
        val sb = StringBuilder()
        // Answers are appended in the array's stored order, and the trailing comma is removed
        // below, so three answers become "A,B,C".
        courseVM.currentQuizArray.run {
            (0 until size()).forEach { index ->
                val entry = valueAt(index)
                sb.append(entry.userAnswer)
                sb.append(",")
            }
        }

        // Sends playState 1 with the joined answers. Both an error and an answerResult other than
        // 1 show the failure toast and leave the screen open.
        courseVM.updatePlayStateOrLastPlayPosition(
            usCoInfId = cateLog?.userCourse?.usCoInfoId!!,
            userCourseId = userCourseId!!,
            playState = 1,
            answer = sb.removeSuffix(",").toString(),
            callback = object : BaseViewModel.CallBack<UserRecord> {
                override fun doError(errorMsg: String) {
                    ToastUtils.showShort("测试不通过")
                }

                override fun doSuccess(data: UserRecord?) {
                    val answerResult = data?.answerResult
                    if (answerResult != null && answerResult == 1) {
                        ToastUtils.showShort("测试通过")
                        // After a pass, the video list, course list and course detail screens are
                        // told through the bus to reload.
                        BusUtils.post("refreshCourseVideoList")
                        BusUtils.post("refreshCourseList")
                        BusUtils.post("refreshCourseDetail")
                        finish()
                    } else {
                        ToastUtils.showShort("测试不通过")
                    }
                }
            }
        )
    }

    /**
     * Returning true makes this activity take part in the bus, which is how the jumpSpecificPage
     * and submitQuiz tags reach it.
     */
    override fun useBus() = true
}
