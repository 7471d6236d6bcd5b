/*
 * Resolves the owner only when invoked, then returns that owner's ViewModelStore, so the owner can
 * be chosen lazily.
 */
package com.peltetro.learningapp.fragment.course

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
