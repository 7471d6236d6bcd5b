/*
 * Models a bound card as Gson maps it from JSON, holding nested card, card info and course objects
 * and deriving the score still available. Its identity rests on biId alone.
 */
package com.peltetro.learningapp.bean.card

import com.google.gson.annotations.SerializedName
import com.peltetro.learningapp.bean.course.Course

data class BindCard(
    @SerializedName("biId")
    var biId: Int? = null,
    @SerializedName("biStatus")
    var biStatus: Int? = null,
    @SerializedName("biUseScore")
    var biUseScore: Int? = null,
    @SerializedName("caTypeScore")
    var caTypeScore: Int? = null,
    @SerializedName("card")
    var card: Card? = null,
    @SerializedName("crName")
    var cardTypeName: String? = null,
    @SerializedName("cardInfo")
    var cardInfo: CardInfo? = null,
    @SerializedName("course")
    var course: Course? = null,
    @SerializedName("infoCode")
    var infoCode: String? = null,
    @SerializedName("infoPwd")
    var infoPwd: String? = null,
    @SerializedName("orderId")
    var orderId: Int? = null,
    @SerializedName("realScore")
    var realScore: Int? = null,
    @SerializedName("usersId")
    var usersId: Int? = null,
    var consumeScore: Int?= null,
    var lastScore: Int? = null,
) {

    // Card type score minus the score already used
    val availableScore:Int
        get() {
            // Missing values count as zero: a card type score of 100 with realScore 30 gives 70,
            // while a null card gives minus realScore.
            return (card?.caTypeScore?.toInt()?:0) - (realScore?:0)
        }

    override fun equals(other: Any?): Boolean {
        return if (other is BindCard) {
            biId == other.biId
        }else {
            false
        }
    }

    /**
     * Matches equals: a null biId hashes to 0, and two cards whose biId is null compare equal.
     */
    override fun hashCode(): Int = biId ?: 0
}
