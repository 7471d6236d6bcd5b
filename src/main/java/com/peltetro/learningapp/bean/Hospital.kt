/*
 * Gson-mapped holder for a hospital's id and name, both nullable strings.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

data class Hospital(
    @SerializedName("hoId")
    var hoId: String? = null,
    @SerializedName("hoName")
    var hoName: String? = null
)
