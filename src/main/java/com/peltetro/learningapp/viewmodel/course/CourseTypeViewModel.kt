/*
 * Loads the course types for a modular id and publishes the response through one shared LiveData.
 * getTypeList returns that LiveData at once, and a viewModelScope coroutine fills it in later.
 */
package com.peltetro.learningapp.viewmodel.course

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.course.CourseType
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CourseTypeViewModel(application: Application) : BaseViewModel(application) {

    var data: MutableLiveData<Response<ArrayList<CourseType>>> = MutableLiveData()

    fun getTypeList(modularId: Int) = doGetTypeList(modularId)

    private fun doGetTypeList(modularId: Int): MutableLiveData<Response<ArrayList<CourseType>>> {
        viewModelScope.launch(exceptionHandler) {
            // The request runs on the IO dispatcher, and the assignment lands back on the
            // launching context, so the value is set directly rather than posted.
            data.value = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.getCourseType(modularId)
            }
            // Skipped if the request throws, because the exception leaves the coroutine before
            // this line.
            LoadUtils.hidden()
        }
        return data
    }
}
