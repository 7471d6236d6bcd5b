/*
 * Shows the logged-in student's saved profile, lets the user pick a new head image, and lets them
 * choose a region, hospital, department and job title before submitting the changes. Each
 * selectable row opens a shared list screen through ARouter with a tag. The chosen item comes back
 * through BusUtils to the @Bus method with that same tag, which copies it into the shared location
 * object and updates the row's text. Confirm uploads the image first, then sends the profile
 * update with the codes gathered in location and the upload result.
 */
package com.peltetro.learningapp.activity.mine

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.CommonListActivity
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.bean.CompanyLocation
import com.peltetro.learningapp.config.ImageSelectUtil
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.databinding.ActivityEditSelfInfoBinding
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import splitties.resources.color
import java.util.concurrent.TimeUnit

@Route(path = "/app/activity/mine/editSelfInfo")
class EditSelfInfoActivity : BaseActivity<ActivityEditSelfInfoBinding>() {

    /**
     * Read once, on first use, from the global App instance. Replacing App.instance.student after
     * a successful update does not change this reference.
     */
    private val student by lazy { App.instance.student }
    private val verifyViewModel by viewModels<VerifyViewModel>()
    /**
     * Collects every pick from the list screens. It starts empty, so a field the user never picked
     * stays null and is sent as a null code.
     */
    private val location by lazy {
        CompanyLocation()
    }
    /**
     * Local file path of the newly picked head image. It stays null until the picker returns at
     * least one result.
     */
    private var headImgPath: String? = null

    override fun getContentView(): View {
        binding = ActivityEditSelfInfoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_edit_self_info))
            .setRightText(resources.getString(R.string.text_confirm))
            .setRightClick { updateUserInfo() }
            .create()
    }

    override fun initView() {
        super.initView()
        // Builds the avatar URL as baseUrl plus the stored picture path. If loading fails, the
        // default head drawable is shown instead.
        Glide.with(this)
            .load(App.instance.baseUrl + student?.users?.usPic)
            .placeholder(R.drawable.ic_default_head_img)
            .error(R.drawable.ic_default_head_img)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.headImage)
        // throttleFirst(1, SECONDS) drops repeat taps within a second, so a quick double tap
        // cannot open the image picker twice.
        binding.headLayout.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                setHeadImage()
            }
        UIHelper.setImageAndText(
            binding.appName.root,
            title = resources.getString(R.string.text_app_name),
            titleColor = color(R.color.text_gray),
            description = student?.mobile,
            descriptionColor = color(R.color.text_gray)
        )
        UIHelper.setImageAndText(
            binding.userName.root,
            title = resources.getString(R.string.text_user_name),
            titleColor = color(R.color.text_gray),
            description = student?.stName,
            descriptionColor = color(R.color.text_gray)
        )
        UIHelper.setImageAndText(
            binding.idCard.root,
            title = resources.getString(R.string.text_id_card),
            titleColor = color(R.color.text_gray),
            description = student?.stIdentity,
            descriptionColor = color(R.color.text_gray)
        )
        UIHelper.setImageAndText(
            binding.gender.root,
            title = resources.getString(R.string.text_gender1),
            titleColor = color(R.color.text_gray),
            description = student?.genderStr,
            descriptionColor = color(R.color.text_gray)
        )
        // icCard can be null, so it is converted to text with "--" as the fallback.
        UIHelper.setImageAndText(
            binding.icCard.root,
            title = resources.getString(R.string.text_ic_card),
            titleColor = color(R.color.text_gray),
            description = student?.icCard?.toString() ?: "--",
            descriptionColor = color(R.color.text_gray)
        )
        // The trailing block runs when the row is tapped. The rows above have no block and are
        // display only.
        UIHelper.setImageAndText(
            binding.companyLocation.root,
            title = resources.getString(R.string.text_company_location),
            description = student?.companyLocal
        ) {
            // Start the region selection from the student's own province
            val regionLocation = CompanyLocation().apply {
                provinceId = App.instance.student?.provinceCode
                province = App.instance.student?.provinceName
            }
            // Opens the list in city mode, three levels deep, starting from the student's
            // province. The tag must equal the @Bus tag on selectRegion, or the result never
            // reaches this screen.
            ARouter.getInstance()
                .build("/app/activity/common")
                .withString("title", resources.getString(R.string.text_company_location))
                .withInt("type", CommonListActivity.TYPE_CITY)
                .withInt("deep",3)
                .withString("tag", "selectData_region")
                .withObject("location", regionLocation)
                .withString("extraData", regionLocation.provinceId)
                .navigation()
        }
        UIHelper.setImageAndText(
            binding.hospital.root,
            title = resources.getString(R.string.text_hospital),
            description = student?.hospitalName
        ) {
            // Hospital selection goes four levels deep in province mode, and its result is
            // delivered to selectHospital through the selectData_hospital tag.
            ARouter.getInstance()
                .build("/app/activity/common")
                .withString("title", resources.getString(R.string.text_hospital))
                .withInt("deep", 4)
                .withInt("type", CommonListActivity.TYPE_PROVINCE)
                .withString("extraData","ncme")
                .withString("tag", "selectData_hospital")
                .navigation()
        }
        UIHelper.setImageAndText(
            binding.office.root,
            title = resources.getString(R.string.text_department),
            description = student?.departmentName
        ) {
            // The department pick is sent back to selectDepartment through its matching bus tag.
            ARouter.getInstance()
                .build("/app/activity/common")
                .withString("title", resources.getString(R.string.text_department))
                .withInt("type", CommonListActivity.TYPE_DEPARTMENT)
                .withString("tag", "selectData_department")
                .navigation()
        }
        UIHelper.setImageAndText(
            binding.jobTitle.root,
            title = resources.getString(R.string.text_job_title),
            description = student?.positionName
        ) {
            // The job title pick is sent back to selectJobPosition through its matching bus tag.
            ARouter.getInstance()
                .build("/app/activity/common")
                .withString("title", resources.getString(R.string.text_job_title))
                .withInt("type", CommonListActivity.TYPE_JOB_POSITION)
                .withString("tag", "selectData_jobPosition")
                .navigation()
        }
    }

    fun setHeadImage() {
        ImageSelectUtil.selectPicture(
            this,
            isShowCamera = false,
            maxSelectNum = 1,
            compress = true,
            enableCrop = true
        ) { resultList ->
            if (!resultList.isNullOrEmpty()) {
                // Chooses which file to use in priority order: the compressed file, then the
                // cropped file, then realPath, then path. With compress and crop both enabled, a
                // result marked compressed uses compressPath even if it was also cropped.
                val selectedPath = resultList[0].run {
                    if (isCompressed) {
                        compressPath
                    } else if (isCut) {
                        cutPath
                    } else {
                        realPath ?: path
                    }
                }
                headImgPath = selectedPath
                // Only previews the local file here. Nothing is uploaded until the user taps
                // confirm.
                Glide.with(this)
                    .load(headImgPath)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(binding.headImage)
            }
        }
    }

    @BusUtils.Bus(tag = "selectData_region")
    fun selectRegion(region: CompanyLocation) {
        // Copies the values field by field into the existing location instead of replacing the
        // object, so hospital, department and position picked earlier are kept.
        location.provinceId = region.provinceId
        location.province = region.province
        location.cityId = region.cityId
        location.city = region.city
        location.distinctId = region.distinctId
        location.distinct = region.distinct
        // Updates the description TextView inside the included row directly, so the screen shows
        // the new pick before it is submitted.
        binding.companyLocation.root.findViewById<TextView>(R.id.description).text = region.region
    }

    @BusUtils.Bus(tag = "selectData_hospital")
    fun selectHospital(hospital: CompanyLocation) {
        // Only the hospital name and id are overwritten, and the region picked earlier is kept.
        location.hospital = hospital.hospital
        location.hospitalId = hospital.hospitalId
        binding.hospital.root.findViewById<TextView>(R.id.description).text = hospital.hospital
    }

    @BusUtils.Bus(tag = "selectData_department")
    fun selectDepartment(department: CommonBean) {
        // In CommonBean, key holds the id sent to the server and value holds the text shown to the
        // user.
        location.department = department.value
        location.departmentId = department.key
        binding.office.root.findViewById<TextView>(R.id.description).text = department.value
    }

    @BusUtils.Bus(tag = "selectData_jobPosition")
    fun selectJobPosition(jobPosition: CommonBean) {
        // Job title is stored in the position fields, which the empty check in updateUserInfo
        // tests.
        location.position = jobPosition.value
        location.positionId = jobPosition.key
        binding.jobTitle.root.findViewById<TextView>(R.id.description).text = jobPosition.value
    }

    private fun updateUserInfo() {
        // Nothing has been changed yet
        if (headImgPath.isNullOrBlank()
            && location.province.isNullOrBlank()
            && location.hospital.isNullOrBlank()
            && location.position.isNullOrBlank()
            && location.department.isNullOrBlank()
        ) {
            // Returns before the loading dialog is shown, so there is no dialog to close on this
            // path. City and district are not checked separately because selectRegion sets them
            // together with province.
            ToastUtils.showShort(resources.getString(R.string.tip_submit_after_edit))
            return
        }
        LoadUtils.show(this)
        // The upload runs on every submit, even when only list picks changed and headImgPath is
        // null. The profile update is sent only from doSuccess, so it always waits for the upload
        // callback.
        verifyViewModel.upload(
            "headImage",
            headImgPath,
            object : BaseViewModel.CallBack<String?> {
                override fun doSuccess(result: String?) {
                    // Every code comes from location, so fields the user did not pick go out as
                    // null. The image reference comes from the upload result.
                    verifyViewModel.updateUserInfo(
                        student?.studentId.toString(),
                        provinceCode = location.provinceId,
                        cityCode = location.cityId,
                        areaCode = location.distinctId,
                        hospitalCode = location.hospitalId,
                        departCode = location.departmentId,
                        positionCode = location.positionId,
                        usPic = result
                    ).observe(
                        this@EditSelfInfoActivity,
                        Observer {
                            // Any emission of the update result closes the loading dialog. The
                            // error path closes it separately.
                            LoadUtils.hidden()
                            // A code of 1 means success, and the returned student replaces the
                            // global copy. Any other code shows the server message.
                            if (it.code == 1) App.instance.student = it.result
                            else ToastUtils.showShort(it.msg)
                        }
                    )
                }

                // On upload failure no profile update is sent. The dialog is closed here because
                // the observer above never runs on this path.
                override fun doError(errorMsg: String) {
                    LoadUtils.hidden()
                    ToastUtils.showShort(errorMsg)
                }
            })
    }

    override fun useBus(): Boolean {
        return true
    }
}
