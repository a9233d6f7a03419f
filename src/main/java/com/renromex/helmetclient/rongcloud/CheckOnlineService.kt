/*
 * Suspending Retrofit call that posts userId as a form field to user/checkOnline.json with
 * App-Key, Nonce, Timestamp and Signature headers, returning the full Response with its
 * OnlineStatus body.
 */
package com.renromex.helmetclient.rongcloud

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface CheckOnlineService {

    // 查询用户在线状态
    @FormUrlEncoded
    @POST("user/checkOnline.json")
    suspend fun isOnLine(
        @Header("App-Key") appKey: String,
        @Header("Nonce") nonce: String,
        @Header("Timestamp") timestamp: String,
        @Header("Signature") signature: String,
        @Field("userId") userId: String
    ): Response<OnlineStatus>
}
