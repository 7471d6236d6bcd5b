/*
 * Supplies a new, empty list of Int on each call, typed as a read-only List.
 */
package com.peltetro.learningapp.fragment.course

object VerifyTimePointFactory : (() -> List<Int>) {
    override fun invoke(): List<Int> {
        return mutableListOf()
    }
}
