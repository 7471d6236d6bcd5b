/*
 * Nullable tag and content pair, with no SerializedName annotations on its fields.
 */
package com.peltetro.learningapp.bean.course

data class Option(
    var tag: String? = null,
    var content: String? = null
)
