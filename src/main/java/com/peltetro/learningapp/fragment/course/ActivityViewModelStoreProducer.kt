/*
 * Yields the host activity's ViewModelStore, so ViewModels are shared with the activity. Invoking
 * it while the fragment is detached throws.
 */
package com.peltetro.learningapp.fragment.course

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
