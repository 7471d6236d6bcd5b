/*
 * Holds an order record that Gson fills from JSON, carrying the linked card, binding, card info
 * and course objects alongside their ids and status, type and pay codes. The JSON keys orType and
 * orPayType land in orderType and payType, so renaming those properties must keep the
 * SerializedName keys.
 */
package com.peltetro.learningapp.bean.order

import com.google.gson.annotations.SerializedName
import com.peltetro.learningapp.bean.card.BindCard
import com.peltetro.learningapp.bean.card.Card
import com.peltetro.learningapp.bean.card.CardInfo
import com.peltetro.learningapp.bean.course.Course

data class Order(
    @SerializedName("card")
    var card: Card? = null,
    @SerializedName("bind")
    var bindCard: BindCard? = null,
    @SerializedName("cardInfo")
    var cardInfo: CardInfo? = null,
    @SerializedName("cardInfoId")
    var cardInfoId: Int? = null,
    @SerializedName("course")
    var course: Course? = null,
    @SerializedName("courseId")
    var courseId: Int? = null,
    @SerializedName("orId")
    var orId: Int? = null,
    @SerializedName("orPaymentInfo")
    var orPaymentInfo: String? = null,
    @SerializedName("orStatus")
    var orStatus: Int? = null,
    @SerializedName("orType")
    var orderType: Int? = null,
    @SerializedName("orPayType")
    var payType: Int? = null,
    @SerializedName("orOutTradeNo")
    var orOutTradeNo: String? = null,
    @SerializedName("usersId")
    var usersId: Int? = null
){
    /**
     * Has only a getter and no backing field, so Gson neither reads nor writes it; it is
     * recomputed from payType on every access.
     */
    val payTypeName: String get() {

       return when{
           // Only 0 selects this label; null, 1 or any other code gives the second.
           payType==0-> "支付宝支付"
           else-> "微信支付"
       }
    }
}
