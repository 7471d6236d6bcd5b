/*
 * Returns the same fragment on each call, for APIs that take a fragment producer.
 */
package com.peltetro.learningapp.fragment.course

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
