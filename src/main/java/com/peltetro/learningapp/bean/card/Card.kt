/*
 * Holds one card record decoded by Gson. Each property is bound to its JSON key through
 * @SerializedName, so some Kotlin names differ from the wire names (id reads caId, createTime
 * reads caCreatetime, cardTypeName reads caTypeName). Every property is nullable and defaults to
 * null, so a key absent from the JSON leaves null.
 */
package com.peltetro.learningapp.bean.card

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * caPrice, caPriceSale and caTypeScore use BigDecimal so decimal amounts keep their exact digits
 * instead of being rounded through a double.
 */
data class Card(
    @SerializedName("caId")  var id: Int? = null,
    @SerializedName("caTitle")  var caTitle: String? = null,
    @SerializedName("cardTypeId")  var cardTypeId: Int? = null,
    @SerializedName("caType")   var caType: String? = null,
    @SerializedName("caCounts")  var caCounts: Int? = null,
    @SerializedName("caActive")   var caActive: Int? = null,
    @SerializedName("caNotActive")  var caNotActive: Int? = null,
    @SerializedName("caUse")  var caUse: Int? = null,
    @SerializedName("caCreatetime")  var createTime: String? = null,
    @SerializedName("caPrice")  var caPrice: BigDecimal? = null,
    @SerializedName("caPriceSale")  var caPriceSale: BigDecimal? = null,
    @SerializedName("caPic")  var caPic: String? = null,
    @SerializedName("modularId") var modularId: Int? = null,
    @SerializedName("moName") var moName: String? = null,
    @SerializedName("caTypeName") var cardTypeName: String? = null,
    @SerializedName("caStatus") var caStatus: Int? = null,
    @SerializedName("caTypeScore") var caTypeScore: BigDecimal? = null,
    @SerializedName("caCode") var caCode: String? = null
)
