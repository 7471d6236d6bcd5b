/*
 * Holds one card-info record decoded by Gson, where each nullable property is bound to the JSON
 * key of the same name and stays null when that key is absent.
 */
package com.peltetro.learningapp.bean.card

import com.google.gson.annotations.SerializedName

data class CardInfo(
    @SerializedName("cardId") var cardId: Int? = null,
    @SerializedName("infoCode") var infoCode: String? = null,
    @SerializedName("infoCreatetime") var infoCreatetime: String? = null,
    @SerializedName("infoId") var infoId: Int? = null,
    @SerializedName("infoIsactive") var infoIsactive: Int? = null,
    @SerializedName("infoPwd") var infoPwd: String? = null,
    @SerializedName("infoStatus") var infoStatus: Int? = null
)
