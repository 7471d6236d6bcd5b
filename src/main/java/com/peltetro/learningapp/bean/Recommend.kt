/*
 * Gson model for a recommendation entry holding both a flat courseId and crName pair and an
 * optional nested Course.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName
import com.peltetro.learningapp.bean.course.Course

/**
 * Nothing here ties courseId to course, so either can be null on its own.
 */
data class Recommend(
    @SerializedName("reId")
    var reId: Int? = null,
    @SerializedName("courseId")
    var courseId: Int? = null,
    @SerializedName("crName")
    var crName: String? = null,
    @SerializedName("course")
    var course: Course? = null,
    @SerializedName("subName")
    var subName: String? = null
)
