/*
 * Holds one news item read by Gson; every field is nullable, so a missing JSON key leaves its
 * property null.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName

/**
 * Only the property id is renamed from its JSON key neId; the rest keep their key names, and the
 * times stay raw strings.
 */
data class News(
    @SerializedName("neId")
    var id: Int? = null,
    @SerializedName("nePic")
    var nePic: String? = null,
    @SerializedName("neTitle")
    var neTitle: String? = null,
    @SerializedName("neIntroduction")
    var neIntroduction: String? = null,
    @SerializedName("neContent")
    var neContent: String? = null,
    @SerializedName("neCreatetime")
    var neCreatetime: String? = null,
    @SerializedName("neUpdatetime")
    var neUpdatetime: String? = null,
    @SerializedName("neStatus")
    var neStatus: Int? = null
)
