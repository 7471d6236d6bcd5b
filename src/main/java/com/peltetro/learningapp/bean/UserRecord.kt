/*
 * Describes one user-course link record from the server, which also serves as the user's video
 * playback history, and is filled by Gson. The usCoStatus codes are named by the companion
 * constants and turned into a display label by courseStatus.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName
import com.peltetro.learningapp.bean.course.Course

/**
 * 用户-课程中间表
 * 用户的视频播放记录
 */
data class UserRecord(
    @SerializedName("usCoId") var usCoId: Int? = null,//用户的课程中间表id
    @SerializedName("usersId") var userId: Int?=null,
    @SerializedName("courseId") var courseId: Int?=null,
    @SerializedName("usCoStatus") var usCoStatus: Int? = null,
    @SerializedName("usCoScore") var usCoScore: Double? = null,
    @SerializedName("usScTime") var usScTime: Double? = null,//观看时长
    @SerializedName("subName") var subName: String? = null,

    @SerializedName("isAnswerResult") var answerResult: Int? = null,//测试结果
    @SerializedName("caTypeName") var caTypeName: String? = null,//目录名称

    @SerializedName("usScCreatetime") var usScCreatetime: String? = null,//观看时间
    @SerializedName("course") var course: Course?=null
) {
    /**
     * These are the values of usCoStatus.
     */
    companion object {
        const val USER_COURSE_STATE_NO = 0//未学习
        const val USER_COURSE_STATE_LEARNING = 1//学习中
        const val USER_COURSE_STATE_COMPLETE = 2//已完成
        const val USER_COURSE_STATE_GET_SCORE = 3//已取得学分
    }

    /**
     * Only 0 maps to "未学" and 1 to "学习中". Every other value, including 2, 3 and null, falls
     * through to "已完成", so a record whose credits were earned shows the same label as a completed
     * one.
     */
    val courseStatus: String get() {
        return when (usCoStatus) {
            USER_COURSE_STATE_NO -> "未学"
            USER_COURSE_STATE_LEARNING -> "学习中"
            else -> "已完成"
        }
    }
}
