/*
 * Describes one score entry as Gson reads it from JSON, with each property bound to its key
 * through SerializedName.
 */
package com.peltetro.learningapp.bean

import com.google.gson.annotations.SerializedName
import com.peltetro.learningapp.bean.course.Course

/**
 * Every property is nullable with a null default, so keys missing from the JSON simply stay null.
 */
data class UserScore(
    @SerializedName("usScId")
    var usScId: Int? = null,
    @SerializedName("courseId")
    var courseId: Int? = null,
    @SerializedName("usScScore")
    var usScScore: Double? = null,
    @SerializedName("usScTime")
    var usScTime: Double? = null,
    @SerializedName("usScCreatetime")
    var usScCreatetime: String? = null,
    @SerializedName("usersId")
    var usersId: Int? = null,

    @SerializedName("modularName")
    var modularName: String? = null,

    @SerializedName("course")
    var course: Course? = null
)
