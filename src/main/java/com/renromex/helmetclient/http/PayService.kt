/*
 * Posts a payment order to a per-call URL and returns the WxPay result inside HttpResult.
 */
package com.renromex.helmetclient.http

import com.data.HttpResult
import com.renromex.helmetclient.database.WxPay
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface PayService {

    companion object {
        const val BASE_URL = "https://gateway.service.example/"
    }

    @POST
    suspend fun wxPay(
        @Url url: String,
        @Body requestBody: RequestBody
    ): Response<HttpResult<WxPay>>
}
