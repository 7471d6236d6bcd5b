/*
 * Generic envelope for a server reply: a typed result plus a status code and message.
 */
package com.peltetro.learningapp.bean

import com.blankj.utilcode.util.GsonUtils

class Response<T> {
    var result: T? = null
    /**
     * If the JSON omits code or msg, they stay -1 and empty.
     */
    var code: Int = -1
    var msg: String = ""

    override fun toString(): String {
        return GsonUtils.toJson(this)
    }
}
