/*
 * Holds payment details that Gson parses from gmt_create, charset, seller_email and gmt_payment
 * keys, each a nullable string.
 */
package com.peltetro.learningapp.bean.order

import com.google.gson.annotations.SerializedName

data class PaymentInfo(
    @SerializedName("gmt_create")
    var createTime: String? = null,
    @SerializedName("charset")
    var charset: String? = null,
    @SerializedName("seller_email")
    var seller_email: String? = null,
    @SerializedName("gmt_payment")
    var gmt_payment: String? = null
)
