/*
 * Holds a key and value string, plus an optional read-only extra.
 */
package com.peltetro.learningapp.bean

data class CommonBean(
    var key: String? = null,
    var value: String? = null,
    val extra: String? = null
)
