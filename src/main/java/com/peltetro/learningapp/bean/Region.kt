/*
 * Gson model for a region entry; hoPid and parentName point to a parent entry.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * It shares the hoId and hoName keys with Hospital, so those keys read into either class.
 */
data class Region(
    @SerializedName("hoId")
    var hoId: String? = null,
    @SerializedName("hoName")
    var hoName: String? = null,
    @SerializedName("hoPid")
    var hoPid: String? = null,
    @SerializedName("parentName")
    var parentName: String? = null
)
