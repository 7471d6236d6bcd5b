package com.peltetro.learningapp.viewmodel.learn

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.config.AppConstant
import com.peltetro.learningapp.config.BasicList
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户课程学习 相关业务
 */
class UserCourseViewModel(application: Application) :
    BaseViewModel(application) {

    /**
     * 获取学习列表
     * @param pageIndex 页码
     * @param courseId 课程 id
     * @param status 课程状态
     * @param year 筛选年度（默认为当年）
     * @param pageSize 每页条数（不传默认 15条)
     * @param biId 绑定 id
     * @param callBack 数据回调
     */
    fun getUserCourseList(
        pageIndex: Int,
        courseId: Int? = null,
        status: Int? = null,
        year: Int? = Calendar.getInstance().get(Calendar.YEAR),
        pageSize: Int = AppConstant.PAGE_SIZE,
        biId: Int? = null,
        callBack: CallBack<BasicList<UserRecord>>
    ) {
        // If the request throws, exceptionHandler takes it and callBack gets neither doSuccess nor
        // doError.
        viewModelScope.launch(exceptionHandler) {
            val result = withContext(Dispatchers.IO) {
                // The first four arguments are positional, so their order must match the API's.
                ApiFactory.baseApi.selectCourseSchedule(
                    biId, courseId, year,
                    status, pageIndex = pageIndex, pageSize = pageSize
                )
            }
            // Only code 1 counts as success; any other code passes the server's msg to doError.
            if (result.code == 1) {
                callBack.doSuccess(result.result)
            } else {
                callBack.doError(result.msg)
            }
        }
    }

}
