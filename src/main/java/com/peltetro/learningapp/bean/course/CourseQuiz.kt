/*
 * Pairs the string fs with the Quiz list qArray, both filled by Gson.
 */
package com.peltetro.learningapp.bean.course

import com.google.gson.annotations.SerializedName

data class CourseQuiz(
    @SerializedName("fs") var fs: String? = null,
    @SerializedName("qArray") var qArray: ArrayList<Quiz>? = null
)
