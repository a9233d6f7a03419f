/*
 * Holds one shared OkHttpClient builder, preset with timeouts and the token interceptor. Each
 * client() call builds a new client from the builder's state at that moment, so interceptors
 * passed to addInterceptor reach only clients built afterwards. They run after TokenInterceptor.
 */
package com.http

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object HttpManage {

    private val builder = OkHttpClient.Builder()
    private var okHttpClient: OkHttpClient? = null

    init {
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.callTimeout(20, TimeUnit.SECONDS)
        builder.readTimeout(20, TimeUnit.SECONDS)
        builder.callTimeout(20, TimeUnit.SECONDS)
        //追加自定义的参数拦截器
        builder.addInterceptor(TokenInterceptor())
    }

    fun client(): OkHttpClient {
        return builder.build()
    }

    fun addInterceptor(interceptor: Interceptor) {
        builder.addInterceptor(interceptor)
    }


}
