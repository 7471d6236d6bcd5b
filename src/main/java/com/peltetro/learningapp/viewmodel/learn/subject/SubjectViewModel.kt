/*
 * Fetches subjects from the base API on the IO dispatcher and publishes them through one LiveData,
 * which each call refills and returns.
 */
package com.peltetro.learningapp.viewmodel.learn.subject

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.course.Subject
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubjectViewModel(application: Application) : BaseViewModel(application) {

    /**
     * One shared instance, so observers of an earlier call also receive later results.
     */
    private var subjectList = MutableLiveData<ArrayList<Subject>>()

    fun getCourseList(subParentId: String = "00"): MutableLiveData<ArrayList<Subject>> {
        return doGetCourseList(subParentId)
    }

    private fun doGetCourseList(subParentId: String): MutableLiveData<ArrayList<Subject>> {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.getBaseApi().getSubjectList(subParentId)
            }
            // Any code other than 1 publishes an empty list; if the request throws, neither branch
            // runs and the previous value stays.
            if (response.code == 1) {
                subjectList.value = response.result
            } else {
                subjectList.value = ArrayList()
            }
        }
        // Returned before the launched request finishes, so observe it.
        return subjectList
    }
}
