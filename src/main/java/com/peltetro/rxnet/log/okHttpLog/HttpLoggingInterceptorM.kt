/*
 * Passes each request down the OkHttp chain and reports the request and the response to a Logger,
 * with detail set by level. At NONE it returns chain.proceed at once and logs nothing. The request
 * body is written into a separate buffer for printing. The response body is read fully into its
 * own source buffer and printed from a clone, so the caller can still consume it.
 */
package com.peltetro.rxnet.log.okHttpLog

import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * OkHttp 日志拦截器：按 level 打印请求行、响应行、头和 body
 */
class HttpLoggingInterceptorM(private val logger: Logger) : Interceptor {

    enum class Level {
        /** 不打印 */
        NONE,
        /** 请求行和响应行 */
        BASIC,
        /** 请求行、响应行和各自的头 */
        HEADERS,
        /** 请求行、响应行、头和 body */
        BODY
    }

    interface Logger {
        fun log(message: String)
    }

    /**
     * Volatile, so a level set on one thread is seen by the network threads running intercept.
     */
    @Volatile
    var level = Level.NONE

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The level is read once per call, so changing it mid-request can't mix levels of detail
        // within one exchange.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val logBody = level == Level.BODY
        // BODY implies headers, so HEADERS and BODY both print headers.
        val logHeaders = logBody || level == Level.HEADERS

        val requestBody = request.body
        // contentLength is printed as returned; OkHttp reports -1 when the length is unknown.
        logger.log("--> ${request.method} ${request.url}" + (requestBody?.let { " (${it.contentLength()}-byte body)" } ?: ""))
        if (logHeaders) {
            // The body's Content-Type is logged separately because it comes from the body and may
            // not appear in request.headers.
            requestBody?.contentType()?.let { logger.log("Content-Type: $it") }
            logHeaders(request.headers)
            // Duplex and one-shot bodies are skipped because writing them here would use up
            // content the network call still needs.
            if (logBody && requestBody != null && !requestBody.isDuplex() && !requestBody.isOneShot()) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val charset = requestBody.contentType()?.charset(UTF8) ?: UTF8
                if (buffer.isText()) {
                    logger.log(buffer.readString(charset))
                } else {
                    logger.log("(binary ${requestBody.contentLength()}-byte body omitted)")
                }
            }
            logger.log("--> END ${request.method}")
        }

        // Timing covers only chain.proceed, so it includes the rest of the chain and the network
        // but not the logging of the request.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val responseBody = response.body
        logger.log("<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        if (logHeaders) {
            logHeaders(response.headers)
            if (logBody && responseBody != null) {
                // 只读缓冲区的副本，body 仍可被调用方读取
                val source = responseBody.source()
                // This reads the whole response body into memory before anything is printed.
                source.request(Long.MAX_VALUE)
                val buffer = source.buffer
                val charset = responseBody.contentType()?.charset(UTF8) ?: UTF8
                if (buffer.isText()) {
                    logger.log(buffer.clone().readString(charset))
                } else {
                    // The size reported is the number of bytes actually buffered, not the declared
                    // content length.
                    logger.log("(binary ${buffer.size}-byte body omitted)")
                }
            }
            logger.log("<-- END HTTP")
        }
        return response
    }

    private fun logHeaders(headers: Headers) {
        for (i in 0 until headers.size) {
            logger.log("${headers.name(i)}: ${headers.value(i)}")
        }
    }

    /**
     * 取 body 开头的 16 个字符判断是否为文本
     */
    private fun Buffer.isText(): Boolean {
        return try {
            val prefix = Buffer()
            // At most 64 bytes are copied, enough for 16 UTF-8 code points of up to 4 bytes each.
            // A malformed sequence throws and lands in the catch, which returns false.
            copyTo(prefix, 0, size.coerceAtMost(64))
            for (i in 0 until 16) {
                if (prefix.exhausted()) break
                val codePoint = prefix.readUtf8CodePoint()
                // Control characters other than whitespace such as tab, newline or CR mark the
                // body as binary; for example, a NUL byte returns false.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        /**
         * This is used when the Content-Type is missing or names no charset.
         */
        private val UTF8: Charset = Charsets.UTF_8
    }
}
