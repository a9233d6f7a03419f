/*
 * Declares the Retrofit endpoint that fetches a file from any full URL.
 */
package com.http.download

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 文件下载的接口
 */
interface DownloadService {
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>

    companion object {

        val HOST_URL = "https://gateway.example/"
    }
}
