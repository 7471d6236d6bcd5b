/*
 * Holds one course comment read from JSON by Gson, with replies of the same type nested in list
 * and the liking users in fabulousObj. The commentTimeStr getter turns comCreatetime into a
 * relative Chinese label on every read, using the device clock.
 */
package com.peltetro.learningapp.bean.course

import com.blankj.utilcode.util.TimeUtils
import com.google.gson.annotations.SerializedName

data class Comment(
    @SerializedName("comId") var comId: Int? = null,

    @SerializedName("coId") var courseId: Int? = null,

    @SerializedName("usersId") var usersId: Int? = null,

    @SerializedName("comCreatetime") var comCreatetime: String? = null,

    @SerializedName("comContent") var comContent: String? = null,

    @SerializedName("comParantId") var comParantId: Int? = null,

    @SerializedName("fabulous") var fabulous: Int? = null,

    @SerializedName("list") var list: ArrayList<Comment>? = null,

    @SerializedName("username") var username: String? = null,

    @SerializedName("usNikeName") var usNikeName: String? = null,

    @SerializedName("usPic") var usPic: String? = null,

    /**
     * 点赞的用户对象
     */
    @SerializedName("fabulousObj")
    var fabulousObj: ArrayList<Fabulous>? = null
) {

    /**
     * Computes the elapsed whole seconds and picks the first matching bucket: minutes, hours,
     * days, then fixed 1, 2 and 3 week labels. For example, 7300 s gives 7300/3600 = 2, so "2
     * 小时前". At 28 days or more the raw timestamp string comes back.
     */
    val commentTimeStr: String
        get() {
            val createTime = comCreatetime
            // A null or blank time yields an empty label and is never parsed.
            if (createTime.isNullOrBlank())
                return ""
            val difTime =
                (System.currentTimeMillis() - TimeUtils.string2Millis(createTime)) / 1000
            return when {
                // A future timestamp gives a negative difference, so it also lands here.
                difTime < 60 -> {
                    "刚刚"
                }
                difTime in 60..3599 -> {
                    (difTime / 60).toString() + " 分钟前"
                }
                difTime in 3600..86399 -> {
                    (difTime / 3600).toString() + " 小时前"
                }
                difTime >= 86400 && difTime < 86400 * 7 -> {
                    (difTime / 86400).toString() + " 天前"
                }
                difTime >= 86400 * 7 && difTime < 86400 * 7 * 2 -> {
                    "1周前"
                }
                difTime >= 86400 * 7 * 2 && difTime < 86400 * 7 * 3 -> {
                    "2周前"
                }
                difTime >= 86400 * 7 * 3 && difTime < 86400 * 7 * 4 -> {
                    "3周前"
                }
                else -> {
                    comCreatetime!!
                }
            }
        }

}
