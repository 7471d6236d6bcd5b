/*
 * Pairs a courseId with a usCoId, both required non-null Ints.
 */
package com.peltetro.learningapp.bean.course

data class CateProcessModel(
    var courseId: Int, var usCoId: Int
) {

}
