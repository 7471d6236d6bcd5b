/*
 * Holds a payment pre-order parsed from JSON. Each property is filled from the key in its
 * @SerializedName, so orderInfo comes from "str" and appId from "appid". Keys absent from the JSON
 * leave the property null.
 */
package com.peltetro.learningapp.bean.pay

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PreOrder(
    @SerializedName("prepayid")
    var prepayid: String? = null,
    @SerializedName("timeStamp")
    var timeStamp: String? = null,
    @SerializedName("paySign")
    var paySign: String? = null,
    @SerializedName("appid")
    var appId: String? = null,
    @SerializedName("signType")
    var signType: String? = null,
    @SerializedName("packages")
    var packages: String? = null,
    @SerializedName("partnerid")
    var partnerid: String? = null,
    @SerializedName("nonceStr")
    var nonceStr: String? = null,
    @SerializedName("str")
    var orderInfo: String? = null
)
