/*
 * Shows the outcome of a payment by polling the order status and then routing the user onward. The
 * order id, course, pay type and buy-again flag arrive as autowired route extras, and sticky bus
 * events tagged course, payType and buyAgain can overwrite them. initData starts an RxJava
 * interval that calls createAndCheckoutOrderStatus on each tick. The getCourseStatus callbacks
 * update the icon and text, dispose the poll and choose the next step. That step is opening course
 * detail, inserting the user course first, or posting bus events.
 */
package com.peltetro.learningapp.activity.pay

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.bean.order.Order
import com.peltetro.learningapp.databinding.ActivityPayResultBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

@Route(path = "/app/activity/pay/result")
class PayResultActivity : BaseActivity<ActivityPayResultBinding>() {
    /**
     * Order id passed to getCourseStatus on every poll; a null or blank value means no poll
     * starts.
     */
    @JvmField @Autowired(name = "data") var prePayId: String? = null
    @JvmField @Autowired(name = "course") var paramCourse: Course? = null
    /**
     * Defaults to -1; doSuccess singles out only 1, so every other value, including the default,
     * takes the bind-card branch.
     */
    @JvmField @Autowired(name = "type") var payType: Int = -1
    /**
     * Nullable: the check buyAgain == false fails for null, so a null value is handled like true
     * and only posts myOrderList.
     */
    @JvmField @Autowired var buyAgain: Boolean? = false
    /**
     * The one polling subscription; both the result callbacks and onDestroy dispose it.
     */
    private var disposable: Disposable? = null

    private val courseVM: CourseViewModel by viewModels()

    override fun getContentView(): View {
        binding = ActivityPayResultBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initArguments() {
        super.initArguments()
        if (prePayId.isNullOrBlank()) {
            ToastUtils.showShort("参数错误")
        }
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar
            .Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_pay_result))
            .create()
    }

    override fun initData() {
        super.initData()
        // Without an order id there is nothing to poll; initArguments has shown the error.
        if (prePayId.isNullOrBlank()) return
        LoadUtils.show(this)
        binding.payStatusDescription.text = "正在获取订单结果..."
        // Polls the order status at 3, 6 and 9 seconds, so there are at most three queries. A paid
        // order disposes the subscription at once; an unpaid one shows failure after the third.
        disposable =
            Observable.interval(3, TimeUnit.SECONDS)
                .take(3)  //订阅3次
                .subscribe(Consumer {
                    LogUtils.file("绑定课程:参数 【otherPrePayId = ${prePayId!!}】")
                    // Interval ticks count from 0, so the third tick carries 2L and only that
                    // query's error may show the failure state.
                    createAndCheckoutOrderStatus(it == 2L)
                })


    }

    /**
     * 创建订单
     */
    private fun createAndCheckoutOrderStatus(last: Boolean) {
        courseVM.getCourseStatus(prePayId!!, object : BaseViewModel.CallBack<Order> {
            override fun doError(errorMsg: String) {
                LogUtils.file("生成订单失败:error = $errorMsg")
                // Errors on earlier ticks are only logged, leaving the loader up so the next tick
                // can retry.
                if (!last) return
                LoadUtils.hidden()
                binding.icon.setImageResource(R.drawable.ic_pay_fail)
                binding.icon.visibility = View.VISIBLE
                binding.payStatusDescription.text = resources.getString(R.string.text_pay_file)
                disposable?.dispose()
            }

            override fun doSuccess(order: Order?) {
                LogUtils.file("支付并生成订单成功")
                LoadUtils.hidden()
                binding.icon.setImageResource(R.drawable.ic_pay_success)
                binding.icon.visibility = View.VISIBLE
                binding.payStatusDescription.text = resources.getString(R.string.text_pay_success)
                // Disposing here cancels the remaining ticks, so a success on tick 0 stops the
                // queries on ticks 1 and 2.
                disposable?.dispose()


                // Three paths: not buying again with payType 1 goes straight to course detail. Not
                // buying again with any other type goes through insertCourse. Buying again only
                // posts myOrderList and stays on this screen.
                if (buyAgain == false) {
                    if (payType == 1) {
                        BusUtils.post("payCardSuccess")
                        ARouter.getInstance().build("/app/activity/course/detail")
                            .withObject("data", paramCourse)
                            .navigation()
                        finish()
                    } else {
                        // The toast only warns; insertCourse still runs and receives a null bind
                        // id.
                        if (order?.bindCard?.biId == null) {
                            ToastUtils.showShort("bindId为null")
                        }

                        insertCourse(order?.bindCard?.biId)
                        BusUtils.post("payCardSuccess")
                        BusUtils.post("refreshBindCardList")
                    }
                } else {
                    BusUtils.post("myOrderList")
                }
            }
        })
    }

    private fun insertCourse(bindId: Int? = null) {
        // Any course whose coStatus is not 1 (or a null course) opens detail without inserting.
        // For coStatus 1, the user course is inserted before navigating.
        if (paramCourse?.coStatus == null || paramCourse?.coStatus != 1) {
            ARouter.getInstance().build("/app/activity/course/detail")
                .withObject("data", paramCourse)
                .navigation()
            finish()
        } else {
            // Needs a non-null courseId here, since the value is forced with !!.
            courseVM.insertUserCourse(
                paramCourse?.courseId!!, bindId,
                object : BaseViewModel.CallBack<Any> {
                    override fun doError(errorMsg: String) {
                        // On failure the message is shown and the screen stays open; there is no
                        // navigation and no retry.
                        ToastUtils.showLong(errorMsg)
                    }

                    override fun doSuccess(data: Any?) {
                        ARouter.getInstance().build("/app/activity/course/detail")
                            .withObject("data", paramCourse)
                            .navigation()
                        finish()
                    }
                })
        }
    }

    /**
     * Sticky subscription: a value posted before this screen registers is still delivered,
     * replacing the autowired course.
     */
    @BusUtils.Bus(tag = "course", sticky = true)
    fun getParam(course: Course) {
        this.paramCourse = course
    }

    @BusUtils.Bus(tag = "payType", sticky = true)
    fun getPayType(payType: Int) {
        LogUtils.d("收到支付类型" + payType)
        this.payType = payType
    }

    @BusUtils.Bus(tag = "buyAgain", sticky = true)
    fun getBuyAgain(buyAgain: Boolean) {
        LogUtils.d("是否是再次购买" + buyAgain)
        this.buyAgain = buyAgain
    }

    override fun onStop() {
        // Clearing the sticky values here stops them from reaching a later instance of this
        // screen.
        BusUtils.removeSticky("course")
        BusUtils.removeSticky("payType")
        BusUtils.removeSticky("buyAgain")
        super.onStop()
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Polling stops with the screen, so a closed screen neither queries nor navigates.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
