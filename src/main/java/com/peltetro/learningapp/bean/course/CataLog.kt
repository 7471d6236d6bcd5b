/*
 * Holds one course catalog entry read from JSON by Gson. Every field is nullable, so keys missing
 * from the JSON stay null. The quizs property turns the cataQuestions JSON string into a
 * CourseQuiz when it is read.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class CataLog(
    @SerializedName("cataCreatetime")
    var cataCreatetime: String? = null,
    @SerializedName("cataId")
    var cataId: Int? = null,
    @SerializedName("cataNum")
    var cataNum: Int? = null,
    @SerializedName("cataPic")
    var cataPic: String? = null,
    @SerializedName("cataQuestions")
    var cataQuestions: String? = null,
    @SerializedName("cataTitle")
    var cataTitle: String? = null,
    @SerializedName("cataType")
    var cataType: Int? = null,
    @SerializedName("cataUpdatetime")
    var cataUpdatetime: String? = null,
    @SerializedName("cataVideo")
    var cataVideo: String? = null,
    @SerializedName("cataVideoTime")
    var cataVideoTime: String? = null,
    @SerializedName("coTest")
    var coTest: Int? = null,
    @SerializedName("courseId")
    var courseId: Int? = null,
    @SerializedName("userCourse")
    var userCourse: UserCourse? = null,
) {
    //以属性方式获得题目，cataQuestions 为空时返回空的 CourseQuiz
    val quizs: CourseQuiz
        get() {
            return if (cataQuestions.isNullOrBlank()) {
                CourseQuiz()
            } else {
                // The getter has no backing field, so each read parses again and returns a new
                // CourseQuiz. Malformed JSON makes Gson throw rather than fall back.
                Gson().fromJson(cataQuestions, CourseQuiz::class.java)
            }
        }


}
