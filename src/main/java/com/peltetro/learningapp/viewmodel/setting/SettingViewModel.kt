/*
 * Runs cache-size, cache-clearing, logout and version-check work off the main thread and publishes
 * each result through LiveData. Every public call launches a coroutine in viewModelScope with the
 * inherited exceptionHandler and does its blocking work on Dispatchers.IO. The result is then
 * assigned back on the coroutine's original dispatcher. The LiveData is returned at once, before
 * the work finishes, so callers must observe it to receive the value.
 */
package com.peltetro.learningapp.viewmodel.setting

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.peltetro.learningapp.App
import com.peltetro.learningapp.bean.AppVersion
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.viewmodel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingViewModel(application: Application) : BaseViewModel(application) {

    private var cacheSize = MutableLiveData<String>()
    private var clearCache = MutableLiveData<Boolean>()

    private var logoutState = MutableLiveData<Boolean>()
    private var updatePassWordState = MutableLiveData<Boolean>()

    var versionData = MutableLiveData<AppVersion>()


    fun setSize(size: String) {
        cacheSize.value = size
    }

    fun getAllCacheSize(): MutableLiveData<String> {
        viewModelScope.launch(exceptionHandler) {
            // If doGetCacheSize throws, the assignment never runs and cacheSize keeps its previous
            // value, which may be one set through setSize.
            cacheSize.value = withContext(Dispatchers.IO) {
                doGetCacheSize()
            }
        }
        return cacheSize
    }

    fun clearCache(): MutableLiveData<Boolean> {
        viewModelScope.launch(exceptionHandler) {
            clearCache.value = withContext(Dispatchers.IO) {
                doDeleteFile()
            }
        }
        return clearCache
    }

    fun logout(): MutableLiveData<Boolean> {
        return doLogout()
    }

    fun getLatestVersion(): MutableLiveData<AppVersion> {
        return doGetLatestVersion()
    }

    private fun doLogout(): MutableLiveData<Boolean> {
        viewModelScope.launch(exceptionHandler) {
            val response = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.logout()
            }
            // Only a response code of exactly 1 counts as a successful logout; any other code
            // publishes false.
            logoutState.value = response.code == 1
        }
        return logoutState
    }

    private fun doGetCacheSize(): String {
        // Adds the byte lengths of the external cache, internal cache and external files
        // directories, then formats the total as one human-readable size.
        return ConvertUtils.byte2FitMemorySize(
            FileUtils.getLength(App.instance.externalCacheDir)
                    + FileUtils.getLength(App.instance.cacheDir)
                    + FileUtils.getLength(App.instance.getExternalFilesDir(null))
        )
    }

    //清空缓存
    private fun doDeleteFile(): Boolean {
        // The && chain short-circuits: if deleting from one directory reports failure, the later
        // directories are not attempted and false is returned.
        return (FileUtils.deleteFilesInDir(App.instance.externalCacheDir)
                && FileUtils.deleteFilesInDir(App.instance.cacheDir)
                && FileUtils.deleteFilesInDir(App.instance.getExternalFilesDir(null))
                )
    }

    //获取最新版本

    private fun doGetLatestVersion(): MutableLiveData<AppVersion> {
        viewModelScope.launch(exceptionHandler) {
            versionData.value = withContext(Dispatchers.IO) {
                ApiFactory.baseApi.obtainLatestVersion().result
            }
        }
        return versionData
    }
}
