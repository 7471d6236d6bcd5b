/*
 * The same envelope as Response, except the result is a BasicList of T rather than one T.
 */
package com.peltetro.learningapp.bean

import com.blankj.utilcode.util.GsonUtils
import com.peltetro.learningapp.config.BasicList

class ResponseList<T> {
    var result: BasicList<T>? = null
    /**
     * Code -1 and an empty msg remain when the reply omits them.
     */
    var code: Int = -1
    var msg: String = ""

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
