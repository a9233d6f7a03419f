/*
 * Adds the stored session cookie when one exists, asks for an uncompressed body with identity, and
 * sets a fixed user agent. It then wraps the response body in ProgressResponseBody bound to the
 * listener given at construction.
 */
package com.http.download

import com.util.SPUtils
import com.util.constant.SpKeys

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 自定义拦截器
 */
class DownloadInterceptor(private val downloadListener: DownloadListener) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder()
        val sessionId = SPUtils.getInstance().getString(SpKeys.JSESSIONID)
        if (!sessionId.isNullOrEmpty()) {
            builder.addHeader("Cookie", "JSESSIONID=$sessionId")
        }
        builder.addHeader("Accept-Encoding", "identity")
        builder.addHeader("User-Agent", "android mobile linux")
        val response = chain.proceed(builder.build())
        // body() is asserted non-null. The wrapped body is the one whose byte stream the download
        // reads.
        return response.newBuilder().body(ProgressResponseBody(response.body()!!, downloadListener)).build()
    }
}
