/*
 * Bundles a course's CataLog list with two required counts and an optional iszst.
 */
package com.peltetro.learningapp.bean.course

import java.util.ArrayList

data class CateLogInfo(
    var coFaceTestMiddleCount: Int,
    var coFaceMiddleCount: Int,
    var iszst: Int? = null,
    var list: ArrayList<CataLog>? = null,
) {

}
