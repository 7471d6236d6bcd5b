/*
 * Uploads a local file and publishes the server's response through one shared LiveData. uploadFile
 * returns that LiveData at once, while a viewModelScope coroutine packs the path into parts, sends
 * them on the IO dispatcher and assigns the result.
 */
package com.peltetro.learningapp.viewmodel.file

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.file.FileBean
import com.peltetro.learningapp.config.file.FileUploadUtil
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.widget.dialog.LoadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileViewModel(application: Application) : BaseViewModel(application) {

    var fileData: MutableLiveData<Response<FileBean>> = MutableLiveData()

    fun uploadFile(path:String) = doUpLoadFile(path)

    private fun doUpLoadFile(path:String): MutableLiveData<Response<FileBean>> {
        viewModelScope.launch(exceptionHandler) {
            // Packing runs on the launching dispatcher; only the upload call below is moved to IO.
            var fileParts = FileUploadUtil.packageFile(path)
            fileData.value = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.uploadFile(fileParts)
            }
            LoadUtils.hidden()
        }
        // Every call returns the same fileData instance, so with overlapping uploads the last one
        // to finish sets the final value.
        return fileData
    }
}
