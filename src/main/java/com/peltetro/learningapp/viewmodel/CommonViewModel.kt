/*
 * Shares the selected sub-tab index as LiveData, which starts with no value.
 */
package com.peltetro.learningapp.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData

class CommonViewModel(application: Application) : BaseViewModel(application) {
    var subTabIndex = MutableLiveData<Int>()
}
