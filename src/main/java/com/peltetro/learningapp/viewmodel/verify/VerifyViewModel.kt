/*
 * Loads the lookup lists for a verification profile (hospitals, departments, positions, regions),
 * submits profile updates, uploads images and runs the real-person verification calls. Each list
 * fetch launches a coroutine on viewModelScope, runs the API call on the IO dispatcher, and
 * returns that list's own LiveData field at once, before the response arrives. Uploads and
 * verification report through a CallBack instead of LiveData. Exceptions in launched coroutines go
 * to exceptionHandler, so no result or callback is delivered then, and LoadUtils.hidden is skipped
 * if the exception comes before it.
 */
package com.peltetro.learningapp.viewmodel.verify

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.peltetro.learningapp.bean.Department
import com.peltetro.learningapp.bean.Hospital
import com.peltetro.learningapp.bean.Position
import com.peltetro.learningapp.bean.Region
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.config.file.FileUploadUtil
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

class VerifyViewModel(application: Application) : BaseViewModel(application) {

    /**
     * One shared LiveData for all hospital requests, so repeated calls return the same instance
     * and observers see only the latest successful list.
     */
    var data = MutableLiveData<Response<ArrayList<Hospital>>>()
    fun getHospitalList(extraData: String): MutableLiveData<Response<ArrayList<Hospital>>> {
        return doGetHospitalList(extraData)
    }



    var dataDepartment = MutableLiveData<Response<ArrayList<Department>>>()

    /** 获取科室列表 */
    fun getDepartmentList(parentCode: String? = null): MutableLiveData<Response<ArrayList<Department>>> {
        return doGetDepartmentList(parentCode)
    }


    private fun doGetDepartmentList(parentCode: String?): MutableLiveData<Response<ArrayList<Department>>> {
        viewModelScope.launch(exceptionHandler) {

            // withContext resumes on viewModelScope's main dispatcher, which is why the LiveData
            // value can be set directly below.
            val result = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getDepartmentList(parentCode)
            }

            // Only code 1 counts as success; on any other code the field keeps its previous value
            // and observers are not notified.
            if (result.code == 1) {
                dataDepartment.value = result
            } else {
                ToastUtils.showShort(result.msg)
            }

            // Reached on both the success and failure branches, so a loader shown by the caller is
            // closed either way.
            LoadUtils.hidden()
        }
        return dataDepartment
    }

    /** 获取职位列表 */
    var dataPosition = MutableLiveData<Response<ArrayList<Position>>>()
    fun getJobPosition(): MutableLiveData<Response<ArrayList<Position>>> {
        return doGetJobPositionList()
    }


    private fun doGetJobPositionList(): MutableLiveData<Response<ArrayList<Position>>> {
        viewModelScope.launch(exceptionHandler) {

            val result = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getPositionList()
            }

            if (result.code == 1) {
                dataPosition.value = result
            } else {
                ToastUtils.showShort(result.msg)
            }

            LoadUtils.hidden()
        }
        return dataPosition
    }

    /** 获取地区 */
    var dataRegion = MutableLiveData<Response<ArrayList<Region>>>()
    fun getRegionList(hoPid: String): MutableLiveData<Response<ArrayList<Region>>> {
        return doGetRegionList(hoPid)
    }


    private fun doGetRegionList(hoPid: String): MutableLiveData<Response<ArrayList<Region>>> {
        viewModelScope.launch(exceptionHandler) {

            val result = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getRegionList(hoPid)
            }

            if (result.code == 1) {
                dataRegion.value = result
            } else {
                ToastUtils.showShort(result.msg)
            }

            LoadUtils.hidden()
        }
        return dataRegion
    }

    /** 更新个人信息 */
    var updateUserInfo = MutableLiveData<Response<Student>>()
    /**
     * The property and this function share the name updateUserInfo, and this function returns that
     * property's LiveData.
     */
    fun updateUserInfo(
        studentId: String? = null,
        provinceCode: String? = null,
        cityCode: String? = null,
        areaCode: String? = null,
        hospitalCode: String? = null,
        departCode: String? = null,
        positionCode: String? = null,
        realName: String? = null,
        gender: Int? = null,
        mobile: String? = null,
        idCardNo: String? = null,
        usPic: String? = null,
        status: Int = 0,
        idCardPicPath: String? = null
    ): MutableLiveData<Response<Student>> {
        // Arguments are passed by position, so provinceCode becomes provinceId, idCardNo becomes
        // identity, usPic becomes headImg and idCardPicPath becomes identityPic.
        return doUpdateUserInfo(
            studentId,
            provinceCode,
            cityCode,
            areaCode,
            hospitalCode,
            departCode,
            positionCode,
            realName,
            gender,
            mobile,
            idCardNo,
            usPic,
            status,
            idCardPicPath
        )
    }


    private fun doUpdateUserInfo(
        studentId: String? = null,
        provinceId: String? = null,
        cityId: String? = null,
        countyId: String? = null,
        hospitalId: String? = null,
        departmentId: String? = null,
        positionId: String? = null,
        userName: String? = null,
        gender: Int? = null,
        mobile: String? = null,
        identity: String? = null,
        headImg: String? = null,
        status: Int = 0,
        identityPic: String? = null
    ): MutableLiveData<Response<Student>> {
        viewModelScope.launch(exceptionHandler) {
            // Unlike the list fetches, the response is posted whatever its code, so observers must
            // check the code themselves.
            updateUserInfo.value = withContext(Dispatchers.IO) {
                // The API argument order differs from this method's parameters: studentId goes
                // ninth, identityPic comes before headImg, and identity is last, so a change to
                // either signature must keep this mapping aligned.
                ApiFactory.baseApi.updateUserInfo(
                    provinceId,
                    cityId,
                    countyId,
                    hospitalId,
                    departmentId,
                    positionId,
                    userName,
                    gender,
                    studentId,
                    mobile,
                    identityPic,
                    headImg,
                    status,
                    identity
                )
            }

            LoadUtils.hidden()
        }
        return updateUserInfo
    }

    //region 上传图片

    fun upload(tag: String, path: String? = null, callBack: CallBack<String>) {

        // A null or blank path means there is nothing to upload, so the callback succeeds with an
        // empty string and the caller can continue without branching.
        if (path.isNullOrBlank()) {
            callBack.doSuccess("")
            return
        }

        // Makes sure the folder tag ends with a slash, for example "avatar" becomes "avatar/"
        // while "avatar/" stays unchanged.
        var tagCopy = tag
        if (!tag.endsWith("/")) {
            tagCopy += "/"
        }

        viewModelScope.launch(exceptionHandler) {

            val fileUrl = withContext(Dispatchers.IO) {
                val filePart = FileUploadUtil.packageFile(path)
                // The folder tag is sent in the form field "must" alongside the file part.
                val pathPart = MultipartBody.Part.createFormData("must", tagCopy)
                // Gives null when the response has no result, which the check below treats as a
                // failure.
                ApiFactory.baseApi.uploadFile(filePart, pathPart).result?.fileName
            }

            // A null or blank file name fails the upload; this method never calls
            // LoadUtils.hidden, so any loader stays up until the caller closes it.
            if (fileUrl.isNullOrBlank()) {
                LogUtils.d("上传图片失败，path = $fileUrl")
                ToastUtils.showShort("上传图片失败")
                callBack.doError("上传图片失败")
            } else {
                callBack.doSuccess(fileUrl)
            }
        }
    }

    //endregion

    /** 初始化实人认证 */
    fun getVerifyCertifyId(
        metaInfo: String,
        mobile: String,
        ocr: String,
        certName: String? = null,
        certNo: String? = null,
        call: CallBack<String>
    ) {
        // The checks run inside the coroutine, so an IllegalArgumentException goes to
        // exceptionHandler instead of the caller, and call is never invoked.
        viewModelScope.launch(exceptionHandler) {

            // Only when ocr equals "T" are certName and certNo required; any other value passes
            // them through as given, possibly null.
            if (ocr == "T") {
                if (certName.isNullOrBlank()) {
                    throw IllegalArgumentException("certName 不能为空")
                }
                if (certNo.isNullOrBlank()) {
                    throw IllegalArgumentException("certNo 不能为空")
                }
            }

            val data = withContext(Dispatchers.IO) {
                // certNo is passed before certName, the reverse of this method's parameter order.
                ApiFactory.baseApi.initSmartVerify(
                    metaInfo,
                    mobile,
                    ocr,
                    certNo,
                    certName
                )
            }

            // The loader is hidden before the callback runs, so the callback can open a new one or
            // move to another screen.
            LoadUtils.hidden()

            // The callback receives data.result on code 1 and data.msg otherwise.
            if (data.code == 1) {
                call.doSuccess(data.result)
            } else {
                call.doError(data.msg)
            }
        }
    }

    /** 查询实人认证结果 */
    fun describeSmartVerify(
        certifyId: String,
        studentId: String,
        call: CallBack<String>
    ) {
        viewModelScope.launch(exceptionHandler) {

            val data = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.describeSmartVerify(certifyId, studentId)
            }

            LoadUtils.hidden()

            if (data.code == 1) {
                call.doSuccess(data.result)
            } else {
                call.doError(data.msg)
            }
        }
    }

    /**
     * Same pattern as the other list fetches: publish to data only on code 1, otherwise show a
     * toast with the server message.
     */
    private fun doGetHospitalList(extraData: String): MutableLiveData<Response<ArrayList<Hospital>>> {
        viewModelScope.launch(exceptionHandler) {

            val result = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getHospitalList(extraData)
            }

            if (result.code == 1) {
                data.value = result
            } else {
                ToastUtils.showShort(result.msg)
            }

            LoadUtils.hidden()
        }
        return data
    }
}
