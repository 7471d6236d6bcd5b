/*
 * Only the first character decides the route, so lines that look like bodies get the "Json:"
 * header, while request lines and headers take the default path.
 */
package com.peltetro.rxnet.log.okHttpLog

import com.peltetro.rxnet.log.klog.BaseLog
import com.peltetro.rxnet.log.klog.JsonLog

/**
 * 把 HttpLoggingInterceptorM 的每条日志按 tag 打印：JSON 格式化后打印，其它文本分段打印
 */
class LogInterceptor(private val tag: String) : HttpLoggingInterceptorM.Logger {

    override fun log(message: String) {
        // A body that starts with a brace or bracket but isn't valid JSON still goes to JsonLog.
        if (message.startsWith("{") || message.startsWith("[")) {
            JsonLog.printJson(tag, message, "Json:")
        } else {
            // 2 即 Log.d
            BaseLog.printDefault(2, tag, message)
        }
    }
}
