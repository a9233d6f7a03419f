/*
 * Declares user-service calls for verification-code login and user lookup. login needs a code
 * first requested through loginCode for the same mobile number, and both are POSTs that send their
 * arguments only as query parameters.
 */
package com.renromex.helmetclient.http

import com.data.HttpResult
import com.renromex.helmetclient.database.User
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {

    companion object {
        /**
         * With this base URL, the path user resolves to .../user-service/user.
         */
        const val BASE_URL = "https://gateway.service.example/user-service/"
    }

    // 根据手机号获取用户
    @GET("user/getUserByMobile")
    suspend fun getUserByMobile(@Query("mobile") mobile: String): Response<HttpResult<User>>

    // 获取当前用户
    @GET("user")
    suspend fun getUser(): Response<HttpResult<User>>

    // 登录-获取验证码
    @POST("user/login/send/code")
    suspend fun loginCode(@Query("mobile") mobile: String): Response<HttpResult<String>>

    // 登录-手机号验证码
    @POST("user/login/mobile")
    suspend fun login(
        @Query("mobile") mobile: String,
        @Query("code") code: String
    ): Response<HttpResult<String>>
}
