/*
 * Course category record read by Gson. Every field is nullable and defaults to null, so keys
 * missing from the JSON stay null.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.annotations.SerializedName

data class CourseType(
    @SerializedName("coTypeId") var coTypeId: Int? = null,
    @SerializedName("modularId") var modularId: Int? = null,
    @SerializedName("coTypeName") var coTypeName: String? = null,
    @SerializedName("coTypeStatus") var coTypeStatus: Int? = null,
    @SerializedName("moName") var moName: String? = null
)
