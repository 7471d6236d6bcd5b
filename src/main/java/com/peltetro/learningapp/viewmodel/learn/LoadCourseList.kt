/*
 * Loads one page of courses with optional filters on the IO dispatcher, then reports through the
 * callback: code 1 sends the whole response to doSuccess, and any other code sends msg to doError.
 */
package com.peltetro.learningapp.viewmodel.learn

import com.peltetro.learningapp.bean.ResponseList
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCourseList(
    pageIndex: Int,
    cTitle: String?,
    sort: Int?,
    provinceCode: String?,
    cityCode: String?,
    countyCode: String?,
    hospitalId: String?,
    parentSubjectId: String?,
    subjectId: String?,
    courseTypeId: String?,
    creditTypeName: String?,
    call: BaseViewModel.CallBack<ResponseList<Course>>
) {
    val response: ResponseList<Course> = withContext(Dispatchers.IO) {
        // The argument order differs from this function's parameters: creditTypeName comes second,
        // cTitle is near the end, and two positions are always null.
        ApiFactory.getBaseApi().getCourseList(
            pageIndex,
            creditTypeName,
            sort,
            parentSubjectId,
            subjectId,
            provinceCode,
            cityCode,
            countyCode,
            null,
            null,
            hospitalId,
            cTitle,
            courseTypeId
        )
    }
    // This is called before the callback, so it runs on both the success and error paths; an
    // exception thrown by the request skips it and the callback.
    LoadUtils.hidden()
    when (response.code) {
        1 -> {
            call.doSuccess(response)
        }
        else -> {
            call.doError(response.msg)
        }

    }

}
