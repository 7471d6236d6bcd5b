/*
 * Supplies a new, empty HashMap from Int to Boolean on each call.
 */
package com.peltetro.learningapp.fragment.course

object VerifyMapFactory : (() -> HashMap<Int, Boolean>) {
    override fun invoke(): HashMap<Int, Boolean> {
        return HashMap()
    }
}
