/*
 * Lazily yields the host activity's default ViewModel factory. Invoking it before the fragment is
 * attached throws from requireActivity.
 */
package com.peltetro.learningapp.fragment.course

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
