package com.peltetro.learningapp.config.net

import com.peltetro.learningapp.App

/**
 * 这里定义的是reactiveX Api的工厂类
 */
object ApiFactory : com.peltetro.rxnet.ApiFactory() {

    /**
     * Built on the first use and reused; later changes to App.instance.baseUrl are ignored.
     */
    @get:JvmName("baseApiValue")
    val baseApi: Api by lazy {
        mRetrofitBuilder
            .baseUrl(App.instance.baseUrl)
            .build()
            .create(Api::class.java)
    }

    fun getBaseApi(): Api = baseApi
}
