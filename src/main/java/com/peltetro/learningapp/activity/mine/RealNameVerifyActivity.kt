/*
 * Collects a doctor's company region, hospital, department and job title for real-name
 * verification, then submits them. Each row opens the shared list screen through ARouter, and the
 * pick comes back through a BusUtils event whose tag matches one of the handlers below. Those
 * handlers write into one shared CompanyLocation and set the row's description text. The throttled
 * next button checks that all six ids are filled, sends them through VerifyViewModel, and on code
 * 1 stores the returned Student in App.instance and opens ID-card verification. A "verifySuccess"
 * event closes the screen.
 */
package com.peltetro.learningapp.activity.mine

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.activity.CommonListActivity
import com.peltetro.learningapp.bean.CommonBean
import com.peltetro.learningapp.bean.CompanyLocation
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.databinding.ActivityRealNameVerifyBinding
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import java.util.concurrent.TimeUnit

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/app/activity/mine/realNameVerify")
class RealNameVerifyActivity : BaseActivity<ActivityRealNameVerifyBinding>() {

    /**
     * viewModels scopes VerifyViewModel to this activity, so it outlives configuration changes.
     */
    private val verifyViewModel by viewModels<VerifyViewModel>()
    /**
     * Lazy reads App.instance.student only once, so the later assignment in updateUserInfo does not
     * change what this property returns.
     */
    private val student by lazy { App.instance.student }
    /**
     * Holds every selection made so far. Whichever of updateUserInfo or a bus handler runs first
     * creates it, and all of them read or write the same instance.
     */
    private lateinit var location: CompanyLocation

    override fun getContentView(): View {
        // binding is assigned before its root is returned, since initView and the bus handlers
        // read it later.
        binding = ActivityRealNameVerifyBinding.inflate(layoutInflater);

        return binding.root
    }

    override fun initTitle() {
        super.initTitle();
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick {
                onBackPressed();
            }
            .setMiddleText(resources.getString(R.string.text_mine_authentication))
            .create()
    }

    override fun initView() {
        binding.run {
            // Every row opens the same "/app/activity/common" route with different extras. Each
            // "tag" extra is the same string as one of the @BusUtils.Bus tags below, which is how
            // each pick reaches the right handler.
            UIHelper.setImageAndText(
                companyLocation.root,
                text = resources.getString(R.string.text_company_location)
            ) {
                // Region and hospital both use TYPE_PROVINCE and "extraData" "ncme". They differ
                // only in "deep" (3 here, 4 for hospital) and in their tag.
                ARouter.getInstance().build("/app/activity/common")
                    .withString(
                        "title",
                        resources.getString(R.string.text_company_location)
                    )
                    .withInt("type", CommonListActivity.TYPE_PROVINCE)
                    .withInt("deep",3)
                    .withString("tag", "selectData_region")
                    .withString("extraData","ncme")
                    .navigation()
            }
            UIHelper.setImageAndText(
                hospital.root,
                text = resources.getString(R.string.text_hospital)
            ) {
                ARouter.getInstance().build("/app/activity/common")
                    .withString(
                        "title",
                        resources.getString(R.string.text_hospital)
                    )
                    .withInt("deep",4)
                    .withInt("type", CommonListActivity.TYPE_PROVINCE)
                    .withString("extraData","ncme")
                    .withString("tag", "selectData_hospital")
                    .navigation()
            }
            UIHelper.setImageAndText(
                office.root,
                text = resources.getString(R.string.text_department)
            ) {
                // Department and job title pass their own list types and no "deep" or "extraData".
                ARouter.getInstance().build("/app/activity/common")
                    .withString(
                        "title",
                        resources.getString(R.string.text_department)
                    )
                    .withInt("type", CommonListActivity.TYPE_DEPARTMENT)
                    .withString("tag", "selectData_department")
                    .navigation()
            }
            UIHelper.setImageAndText(
                jobTitle.root,
                text = resources.getString(R.string.text_job_title)
            ) {
                ARouter.getInstance().build("/app/activity/common")
                    .withString(
                        "title",
                        resources.getString(R.string.text_job_title)
                    )
                    .withInt("type", CommonListActivity.TYPE_JOB_POSITION)
                    .withString("tag", "selectData_jobPosition")
                    .navigation()
            }
            // throttleFirst lets the first click through and drops any more within one second, so
            // a double tap sends one update.
            next2RealNameVerify.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                updateUserInfo()
            }
        }
    }

    private fun updateUserInfo() {
        // Created here if no pick has arrived yet. The checks below then show their first toast
        // instead of throwing UninitializedPropertyAccessException.
        if (!::location.isInitialized) {
            location = CompanyLocation()
        }
        // The checks run in a fixed order: province, city, district, hospital, department,
        // position. Only the first blank id shows its toast before returning. For example, with a
        // region picked but no hospital, the fourth check fires.
        if (location.provinceId.isNullOrBlank()) {
            ToastUtils.showShort("请选择省份")
            return
        }
        if (location.cityId.isNullOrBlank()) {
            ToastUtils.showShort("请选择城市")
            return
        }
        if (location.distinctId.isNullOrBlank()) {
            ToastUtils.showShort("请选择区县")
            return
        }

        if (location.hospitalId.isNullOrBlank()) {
            ToastUtils.showShort("请选择医院")
            return
        }
        if (location.departmentId.isNullOrBlank()) {
            ToastUtils.showShort("请选择专业")
            return
        }
        if (location.positionId.isNullOrBlank()) {
            ToastUtils.showShort("请选择职称")
            return
        }

        // The non-null assertions on the ids rely on the blank checks above. The result is
        // observed with this activity as the lifecycle owner.
        verifyViewModel.updateUserInfo(
            student?.studentId.toString(),
            location.provinceId!!,
            location.cityId!!,
            location.distinctId!!,
            location.hospitalId!!,
            location.departmentId!!,
            location.positionId!!
        ).observe(this) { response: Response<Student> ->
            if (response.code == 1) {
                // Code 1 counts as success. Any other code shows response.msg instead. The updated
                // Student replaces the global one before moving on to ID-card verification.
                App.instance.student = response.result!!
                ARouter.getInstance().build("/app/activity/mine/IDCardVerify").navigation()
            } else {
                ToastUtils.showShort(response.msg)
            }
        }
    }

    /**
     * Copies the province, city and district id and name pairs from the picked region. The row
     * then shows region.region as its label.
     */
    @BusUtils.Bus(tag = "selectData_region")
    public fun selectRegion(region: CompanyLocation) {
        if (!::location.isInitialized) {
            location = CompanyLocation()
        }
        location.provinceId = region.provinceId
        location.province = region.province
        location.cityId = region.cityId
        location.city = region.city
        location.distinctId = region.distinctId
        location.distinct = region.distinct
        binding.companyLocation.root.findViewById<TextView>(R.id.description).setText(region.region)
    }

    @BusUtils.Bus(tag = "selectData_hospital")
    public fun selectHospital(hospital: CompanyLocation) {
        if (!::location.isInitialized) {
            location = CompanyLocation()
        }
        location.hospital = hospital.hospital
        location.hospitalId = hospital.hospitalId
        binding.hospital.root.findViewById<TextView>(R.id.description).setText(hospital.hospital)
    }

    @BusUtils.Bus(tag = "selectData_department")
    public fun selectDepartment(department: CommonBean) {
        if (!::location.isInitialized) {
            location = CompanyLocation()
        }
        location.department = department.value
        location.departmentId = department.key
        LogUtils.d("拿到科室数据了")
        binding.office.root.findViewById<TextView>(R.id.description).setText(department.value)
    }

    @BusUtils.Bus(tag = "selectData_jobPosition")
    public fun selectJobPosition(jobPosition: CommonBean) {
        if (!::location.isInitialized) {
            location = CompanyLocation()
        }
        location.position = jobPosition.value
        location.positionId = jobPosition.key
        binding.jobTitle.root.findViewById<TextView>(R.id.description).setText(jobPosition.value)
    }

    @BusUtils.Bus(tag = "verifySuccess")
    public fun verifySuccess() {
        finish();
    }

    override fun useBus(): Boolean {
        return true;
    }
}
