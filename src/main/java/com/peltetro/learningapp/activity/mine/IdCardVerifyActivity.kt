/*
 * The screen collects a real name, a gender choice and an 18-character ID number, then runs a face
 * and ID-card check through IdentityPlatform before it submits the profile. Tapping the photo area
 * asks for camera permission and then calls checkUserInfo. That method validates the fields, gets
 * a certify id through VerifyViewModel and starts faceVerify. On a pass, the returned ID-face
 * image is shown and saved to a local JPEG, and getVerifyResult locks the inputs once the server
 * confirms. The next button calls updateUserInfo, which uploads the saved image and then submits
 * the fields together with the uploaded path.
 */
package com.peltetro.learningapp.activity.mine

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.identity.platform.api.IdentityCallback
import com.aliyun.identity.platform.api.IdentityPlatform
import com.aliyun.identity.platform.api.IdentityResponse
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.config.UIHelper.setCheckButton
import com.peltetro.learningapp.config.UIHelper.setEditable
import com.peltetro.learningapp.config.glide.GlideApp
import com.peltetro.learningapp.config.glide.GlideRoundTransform
import com.peltetro.learningapp.databinding.ActivityIdCardVerifyBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import com.qmuiteam.qmui.kotlin.dip
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 身份证验证页面
 */
@Route(path = "/app/activity/mine/IDCardVerify")
class IdCardVerifyActivity : BaseActivity<ActivityIdCardVerifyBinding>() {

    private val verifyViewModel: VerifyViewModel  by viewModels()
    private var userName: String? = null
    /**
     * Holds checkedIndex % 2, so indexes 0, 1, 2, 3 become 0, 1, 0, 1. It stays null until a
     * button is checked, and checkUserInfo refuses to continue while it is null.
     */
    private var gender: Int? = null
    private var idCardNo: String? = null
    /**
     * Set only after faceVerify passes. If the user presses next before a pass, updateUserInfo
     * uploads with this still null.
     */
    private var idCardPicPath: String? = null  //本地身份证半身照的路径

    /**
     * The lazy delegate reads App.instance.student once, on first access. The replacement assigned
     * in updateUserInfo is therefore not seen through this property afterwards.
     */
    private val student: Student? by lazy {
        App.instance.student
    }


    override fun getContentView(): View {
        binding = ActivityIdCardVerifyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick {
                onBackPressed()
            }.setMiddleText(resources.getString(R.string.text_mine_authentication)).create()
    }

    override fun initView() {
        super.initView()
        // install has to run before getMetaInfo and faceVerify are used in checkUserInfo.
        IdentityPlatform.getInstance().install(this) //第一步调用

        with(binding.realName.root) {
            setEditable(
                resources.getString(R.string.text_real_name),
                hint = resources.getString(R.string.hint_real_name)
            ) {
                // The listener overwrites userName with the current text on each change, so the
                // field stays null until the user types something.
                userName = it.toString()
            }
        }
        with(binding.gender.root) {
            setCheckButton(resources.getString(R.string.text_gender),
                resources.getString(R.string.text_gender_female),
                resources.getString(R.string.text_gender_male),
                listener = object : UIHelper.CheckedChangeListener {
                    override fun checkedIndex(checkedIndex: Int) {
                        gender = checkedIndex % 2
                    }
                })
        }
        // maxLength 18 matches the 18-character check in checkUserInfo. digi limits which
        // characters can be typed to those in the string resource.
        with(binding.idCard.root) {
            setEditable(
                title = resources.getString(R.string.text_id_card),
                hint = resources.getString(R.string.hint_id_card),
                maxLength = 18,
                inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                digi = resources.getString(R.string.text_id_card_digit)
            ) {
                idCardNo = it.toString()
            }
        }
        // throttleFirst passes the first tap and drops any tap in the next second, so a double tap
        // cannot start two permission requests or verifications.
        binding.uploadIdCardHeart
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val rxPermissions = RxPermissions(this)
                // Verification starts only when camera permission is granted. If the user denies
                // it, nothing happens and no message is shown.
                rxPermissions.request( Manifest.permission.CAMERA).subscribe { granted ->
                    if (granted) {
                        checkUserInfo()
                    }
                }
            }
        // This path does not check whether verification has passed; updateUserInfo goes straight
        // to the upload.
        binding.next2HeadVerify
            .clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                updateUserInfo()
            }
    }

    /**
     * 检查用户信息，并发起实名验证
     */
    private fun checkUserInfo() {
        // The checks run in order: name, gender, then ID number. The first failure shows its own
        // hint and returns, so only one toast appears per tap.
        if (userName.isNullOrBlank()) {
            ToastUtils.showShort(R.string.hint_real_name)
            return
        }
        if (gender == null) {
            ToastUtils.showShort(R.string.hint_gender)
            return
        }
        if (idCardNo.isNullOrBlank()) {
            ToastUtils.showShort(R.string.hint_id_card)
            return
        } else if(!RegexUtils.isIDCard18Exact(idCardNo)) {
            ToastUtils.showShort(R.string.hint_error_id_card)
            return
        }
        // The loading dialog opened here is hidden in both doSuccess and doError of the callback
        // below.
        LoadUtils.show(this)
        val metaInfos = IdentityPlatform.getMetaInfo(this) // 获取metaInfo
        val verifyMode = "T"
        // Throws if student or its mobile is null. The name and ID number are already known to be
        // non-blank here.
        verifyViewModel.getVerifyCertifyId(metaInfos, student?.mobile !!, verifyMode, userName, idCardNo, object :BaseViewModel.CallBack<String> {

            override fun doSuccess(data: String?) {
                LoadUtils.hidden()
                // A blank reply hides the loader and stops with no message.
                if (data.isNullOrBlank()) {
                    return
                }
                // The reply is parsed as JSON. A missing certifyId key makes getString throw a
                // JSONException.
                val certifyId = JSONObject(data).getString("certifyId")
                val initParams: MutableMap<String, String> = HashMap()
                initParams["kIdentityParamKeyIdCardFaceOnly"] = "YES"     // 人脸本地质量控制选项，(YES: 身份证人像面照片)(NO：非身份证人像面照片)
                initParams["kIdentityParamKeyOcrMode"] = "SCAN"           // SCAN: 身份证头像面证件表面印刷文字识别
                initParams["kIdentityParamKeyShowBlbumIcon"] = "NO"         // kIdentityParamKeyShowBlbumIcon字段设置为YES时，添加相册选择按钮。
                initParams["kIdentityParamKeyUIMode"] = "RoundMode"         // kIdentityParamKeyUIMode字段设置为RoundMode时，使用圆形摄像头UI,
                initParams["kIdentityParamKeyRoundProgressColor"] = "#009688" // 摄像头进度条颜色
                IdentityPlatform.getInstance()
                    .faceVerify(certifyId, initParams, object : IdentityCallback {
                        override fun response(response: IdentityResponse): Boolean {

                            // 通过  response.getOcrInfo() 获取识别的身份证信息
                            LogUtils.d(response.ocrInfo.toString())

                            // Only code 1000 counts as a pass. Any other code is logged with its
                            // message and shown to the user as a toast with the code.
                            if (response.code == 1000) {
                                LogUtils.d("认证通过")
                                val idCardFrontImage = response.ocrInfo.IDCardFrontImage  // 通过  response.getOcrInfo() 获取识别的头像图片
                                GlideApp.with(this@IdCardVerifyActivity)
                                    .load(idCardFrontImage)
                                    .apply(
                                        RequestOptions.bitmapTransform(
                                            GlideRoundTransform(dip(8))
                                        )
                                    )
                                    .into(binding.uploadIdCardHeart)
                                // The file goes in the app's external pictures directory, or in
                                // cacheDir when that directory is null, and is named after the
                                // current time in milliseconds.
                                idCardPicPath = (getExternalFilesDir(Environment.DIRECTORY_PICTURES)?:cacheDir).absolutePath+"/"+System.currentTimeMillis()+".jpg"
                                // The save runs on the IO dispatcher inside lifecycleScope, so it
                                // is cancelled if the activity is destroyed. getVerifyResult below
                                // is called without waiting for the save to finish.
                                lifecycleScope.launch {
                                    val savePic = withContext(Dispatchers.IO) {
                                        ImageUtils.save(idCardFrontImage, File(idCardPicPath!!), Bitmap.CompressFormat.JPEG, true)
                                    }
                                    if(!savePic){
                                        ToastUtils.showShort("保存失败")
                                    }
                                }
                                getVerifyResult(certifyId)
                            } else {
                                LogUtils.d("认证失败([" + response.code + "] + " + response.message + ")")
                                ToastUtils.showShort("认证失败[" + response.code + "])")
                            }
                            // The callback returns true for passing and failing codes alike.
                            return true
                        }
                    })
            }

            override fun doError(errorMsg: String) {
                LoadUtils.hidden()
                ToastUtils.showShort(errorMsg)
            }
        })

    }

    /**
     * 第三方服务端获取实名检测结果
     * @param certifyId 用户认证id
     */
    private fun getVerifyResult(certifyId:String) {
        // If student is null, the id passed is the string "null".
        verifyViewModel.describeSmartVerify(certifyId, student?.studentId.toString() , object : BaseViewModel.CallBack<String> {
            override fun doSuccess(data: String?) {
                LogUtils.d(data)
                ToastUtils.showShort("认证通过")
                // Once the server confirms, each input is disabled by looking up its child view by
                // id inside the included layout.
                val realNameInput = binding.realName.root.findViewById<EditText>(R.id.input)
                realNameInput.isEnabled=false
                val genderGroup = binding.gender.root.findViewById<RadioGroup>(R.id.radioGroup)
                genderGroup.isEnabled = false
                // Disabling a RadioGroup does not disable its buttons, so each child is also
                // disabled.
                genderGroup.children.forEach { it.isEnabled = false }
                val idNoInput = binding.idCard.root.findViewById<EditText>(R.id.input)
                idNoInput.isEnabled=false
            }

            override fun doError(errorMsg: String) {
                ToastUtils.showShort("认证失败")
            }
        })
    }

    /**
     * 用户信息更新
     */
    private fun updateUserInfo() {
        LoadUtils.show(this)
        // The image is uploaded first, and the path the server returns is then sent with the
        // profile fields. The !! on userName, gender and idCardNo throw if any of them was never
        // set.
        verifyViewModel.upload("idCardPicPath", idCardPicPath, object : BaseViewModel.CallBack<String>{
            override fun doSuccess(data: String?) {
                verifyViewModel.updateUserInfo(student?.studentId.toString(), realName = userName!!, gender = gender!!, idCardNo = idCardNo!!, idCardPicPath = data!!)
                    .observe(this@IdCardVerifyActivity) {
                        LoadUtils.hidden()
                        // Code 1 means success. The returned student replaces the app-wide one,
                        // the activity finishes, and two bus events go out so other screens can
                        // react. Any other code shows the server message.
                        if (it.code == 1) {
                            App.instance.student = it.result!!
                            finish()
                            BusUtils.post("verifySuccess")
                            BusUtils.post("refreshUserInfo")
                        } else {
                            ToastUtils.showShort(it.msg)
                        }
                    }
            }

            override fun doError(errorMsg: String) {
                LoadUtils.hidden()
                ToastUtils.showShort(errorMsg)
            }
        })
    }
}
