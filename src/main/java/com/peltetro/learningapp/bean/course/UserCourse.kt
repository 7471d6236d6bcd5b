/*
 * Holds one user's record for a course section, as read from JSON through Gson, with two read-only
 * values derived from it. The status label comes from usCoInfoStatus, and the last play position
 * turns the video time from seconds into milliseconds: "12.5" becomes 12500, while a null or blank
 * time gives 0.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class UserCourse(
    @SerializedName("cataType") var cataType: Int? = null,
    @SerializedName("catalogId") var catalogId: Int? = null,//目录ID
    @SerializedName("courseId") var courseId: Int? = null,
    @SerializedName("usCoId") var usCoId: Int? = null, //课程用户关系表ID
    @SerializedName("usCoInfoCreatetime") var usCoInfoCreatetime: String? = null, //创建时间
    @SerializedName("usCoInfoId") var usCoInfoId: Int? = null, //课程小节ID
    @SerializedName("usCoInfoStatus") var usCoInfoStatus: Int? = null, // 小节学习情况，1学习中，2已完成，其余为未学
    @SerializedName("usCoInfoTestAnswer") var usCoInfoTestAnswer: String? = null, //考试答案
    @SerializedName("usCoInfoTestScore") var usCoInfoTestScore: Int? = null, //考试成绩
    @SerializedName("usCoInfoUpdatetime") var usCoInfoUpdatetime: String? = null, //更新时间
    @SerializedName("usCoInfoVideoStatus") var usCoInfoVideoStatus: Int? = null,
    @SerializedName("usCoInfoVideoTime") var usCoInfoVideoTime: String? = null, //视频学习时长
    @SerializedName("usersId") var usersId: Int? = null,
) {
    /**
     * Recomputed on every read; a null status or any value other than 1 or 2 falls to the else
     * branch.
     */
    val videoStatus:String
    get() = when(this.usCoInfoStatus){
        1->"学习中"
        2->"已完成"
        else->"未学"
    }
    // 学习时长（秒）换算为毫秒
    val videoLastPlayTime:Long
        get() = if (this.usCoInfoVideoTime.isNullOrBlank()) 0L else BigDecimal(this.usCoInfoVideoTime).multiply(BigDecimal(1000)).toLong()
}
