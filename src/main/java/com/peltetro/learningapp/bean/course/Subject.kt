/*
 * A subject record read from JSON with Gson, holding its id, name, status and parent link.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON leaves that field
 * null.
 */
data class Subject(
    @SerializedName("subId")
    var subId: String? = null,
    @SerializedName("subName")
    var subName: String? = null,
    @SerializedName("subParentId")
    var subParentId: String? = null,
    @SerializedName("subStatus")
    var subStatus: Int? = null,
    @SerializedName("parentName")
    var parentName: String? = null
)
