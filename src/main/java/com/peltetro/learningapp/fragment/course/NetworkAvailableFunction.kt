/*
 * Maps each Unit emission to whether the network is available at the moment apply runs.
 */
package com.peltetro.learningapp.fragment.course

import com.blankj.utilcode.util.NetworkUtils
import io.reactivex.rxjava3.functions.Function

internal object NetworkAvailableFunction : Function<Unit, Boolean> {
    override fun apply(t: Unit): Boolean = NetworkUtils.isAvailable()
}
