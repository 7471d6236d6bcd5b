package com.peltetro.learningapp.config.net

import com.peltetro.learningapp.App

/**
 * 这里定义的是reactiveX Api的工厂类
 */
object ApiFactory : com.peltetro.rxnet.ApiFactory() {

    private var baseApi: Api? = null

    /**
     * Built on the first call and reused; later changes to App.instance.baseUrl are ignored.
     */
    fun getBaseApi(): Api {
        if (baseApi == null) {
            baseApi = mRetrofitBuilder
                .baseUrl(App.instance.baseUrl)
                .build()
                .create(Api::class.java)
        }
        return baseApi!!
    }
}
