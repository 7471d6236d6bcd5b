/*
 * Wraps a nullable list of UserCourse records together with a flag named iszst.
 */
package com.peltetro.learningapp.bean.course

import java.util.ArrayList

data class UserCourseInfo(
    var iszst: Int? = null,
    var list: ArrayList<UserCourse>? = null
)
