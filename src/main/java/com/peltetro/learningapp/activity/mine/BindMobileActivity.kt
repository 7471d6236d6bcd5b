/*
 * Lets the logged-in student pick a new round head image and edit their mobile number, then upload
 * the image, save both values and open the real-name verification screen. The mobile and
 * headImgPath fields carry what the listeners collect into toVerify. The upload must finish first,
 * because the string it returns is sent as usPic in the user-info update. The screen closes itself
 * when a "verifySuccess" bus event arrives.
 */
package com.peltetro.learningapp.activity.mine

import android.Manifest
import android.text.InputType
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.config.ImageSelectUtil
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.databinding.ActivityBindMobileBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@Route(path = "/app/activity/mine/bindMobile")
class BindMobileActivity : BaseActivity<ActivityBindMobileBinding>() {

    private var mobile: String? = null
    private val verifyViewModel: VerifyViewModel by viewModels()

    /**
     * Read once on first access, so a later change to App.instance.student, such as the one in
     * toVerify, is not seen here.
     */
    private val student: Student? by lazy { App.instance.student }
    private var headImgPath: String? = null

    override fun initArguments() {
        super.initArguments()
        // Prefills mobile with the stored number, so verifying works even if the user never edits
        // the field.
        mobile = student?.mobile
    }

    override fun getContentView(): View {
        binding = ActivityBindMobileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow) //设置左边图标
            .setLeftClick { onBackPressed() } //设置左边点击事件
            .setMiddleText(resources.getString(R.string.text_edit_self_info)) //设置中间的文字
            .create()
    }

    override fun initView() {
        super.initView()

        // throttleFirst takes the first tap and ignores further taps for one second, so the picker
        // is not opened twice.
        binding.headLayout.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Camera permission is requested on every tap, and the picker opens only when it
                // is granted; a denial does nothing.
                val rxPermissions = RxPermissions(this)
                rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe { granted ->
                        if (granted) {
                            ImageSelectUtil.selectPicture(
                                this, maxSelectNum = 1, isShowCamera = true,
                                enableCrop = true,
                                callBack = {
                                    if (!it.isNullOrEmpty()) {
                                        val localMedia = it[0]
                                        // Picks the best available file in this order: compressed,
                                        // then cropped, then realPath, then path. For example, a
                                        // cropped but uncompressed image uses cutPath.
                                        headImgPath = when {
                                            localMedia.isCompressed -> localMedia.compressPath
                                            localMedia.isCut -> localMedia.cutPath
                                            else -> localMedia.realPath ?: localMedia.path
                                        }

                                        Glide.with(this@BindMobileActivity).load(headImgPath)
                                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                                            .placeholder(R.drawable.ic_default_head_img)
                                            .error(R.drawable.ic_default_head_img)
                                            .into(binding.headImage)
                                    }
                                })
                        }
                    }
            }


        UIHelper.setEditable(
            binding.mobile.root, title = resources.getString(R.string.text_phone),
            hint = resources.getString(R.string.hint_input_correct_phone),
            content = student?.mobile, maxLength = 11, inputType = InputType.TYPE_CLASS_PHONE
        ) {
            // Every text change overwrites mobile; clearing the field gives "", which toVerify
            // rejects as blank.
            mobile = it.toString()
        }

        // Shows the stored picture, built from the base URL plus the relative usPic path, until a
        // new one is chosen.
        Glide.with(this).load(App.instance.baseUrl + student?.users?.usPic)
            .placeholder(R.drawable.ic_default_head_img)
            .error(R.drawable.ic_default_head_img)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.headImage)

        // debounce fires only one second after the last tap and emits off the main thread, so
        // observeOn is needed before touching the UI.
        binding.verify.clicks().debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils.d(Thread.currentThread().name)
                toVerify()
            }
    }

    /**
     * Returning true opts this screen into the bus so that verifySuccess can receive its tag.
     */
    override fun useBus(): Boolean {
        return true
    }

    private fun toVerify() {
        // A null, empty or blank number stops here with a toast, before any loader or network
        // call.
        if (mobile.isNullOrBlank()) {
            ToastUtils.showShort(resources.getString(R.string.hint_input_correct_phone))
            return
        }

        // The loader shown here is hidden in every outcome: after the update result or in doError.
        LoadUtils.show(this)

        // The upload runs first; its returned string becomes usPic in the profile update.
        verifyViewModel.upload("headImage", headImgPath, object : BaseViewModel.CallBack<String> {

            override fun doSuccess(data: String?) {
                verifyViewModel.updateUserInfo(
                    student?.studentId?.toString(),
                    usPic = data,
                    mobile = mobile
                )
                    .observe(this@BindMobileActivity) {
                        LoadUtils.hidden()
                        // Code 1 marks success; the returned student replaces the global one
                        // before moving on to real-name verification.
                        if (it.code == 1) {
                            App.instance.student = it.result!!
                            ARouter.getInstance().build("/app/activity/mine/realNameVerify")
                                .navigation()
                        } else {
                            ToastUtils.showShort(it.msg)
                        }
                    }
            }

            override fun doError(errorMsg: String) {
                LoadUtils.hidden()
            }
        })
    }


    @BusUtils.Bus(tag = "verifySuccess")
    fun verifySuccess() {
        // Closes this screen once verification reports success, so going back does not return to
        // it.
        finish()
    }
}
