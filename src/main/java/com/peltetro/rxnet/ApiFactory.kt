package com.peltetro.rxnet

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 工厂基类，子类用 mRetrofitBuilder 加上 baseUrl 创建各自的 Api
 */
open class ApiFactory {

    protected val mRetrofitBuilder: Retrofit.Builder = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())

    /**
     * 之后 build 出来的 Retrofit 都使用这个 client
     */
    fun setOkHttpClient(client: OkHttpClient) {
        mRetrofitBuilder.client(client)
    }
}
