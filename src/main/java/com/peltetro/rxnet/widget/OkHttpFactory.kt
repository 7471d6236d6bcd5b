/*
 * Builds OkHttp clients that share one timeout, in seconds, for read, write and connect, with an
 * optional extra interceptor and body-level logging on by default. The lazy client is one default
 * instance made on first access.
 */
package com.peltetro.rxnet.widget

import com.peltetro.rxnet.log.okHttpLog.HttpLoggingInterceptorM
import com.peltetro.rxnet.log.okHttpLog.LogInterceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 *
 * @Description: HttpClient工具
 */
object OkHttpFactory {
    val client: OkHttpClient by lazy {  create() }

    //自定义OkHttp
    fun create(customInterceptor: Interceptor? = null
               , enableLog: Boolean = true
               , tag: String = "http"
               , timeout:Long = 20): OkHttpClient {
        val logging = HttpLoggingInterceptorM(LogInterceptor(tag))
        logging.level = HttpLoggingInterceptorM.Level.BODY
        val builder = OkHttpClient.Builder()
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .connectTimeout(timeout, TimeUnit.SECONDS)
        // Added before the logging interceptor, so the logger sees each request as this
        // interceptor left it.
        if (customInterceptor != null) {
            builder.addInterceptor(customInterceptor)
        }

        if (enableLog) {
            builder.addInterceptor(logging)
        }

        return builder.build()
    }

}
