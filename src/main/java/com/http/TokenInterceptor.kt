/*
 * Attaches the stored user token to each outgoing request, logs requests and responses when
 * HttpConfig.DEBUG is on, and reacts to two response headers. A "true" expired-token header clears
 * the stored token and opens the launcher activity. A non-empty refresh-token header saves the new
 * token and resends the original request with it, returning that second response instead.
 * intercept drives the flow: printRequest runs before sending, and printResponse runs on whichever
 * response is returned. The token lives in SPUtils under the key userToken.
 */
package com.http

import android.text.TextUtils
import android.util.Log

import com.util.ActivityUtils
import com.util.SPUtils

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

/**
 * desc: 公共请求参数拦截器
 * 原理：在请求前，动态添加一个token放入header里
 */
class TokenInterceptor : Interceptor {
    private val UTF8 = Charset.forName("UTF-8")

    /**
     * Ordering matters: the new token is stored before the retry, so any later request reads it
     * through getToken.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response { //添加token到请求的header里
        val original = chain.request()
        // header() replaces any token header already on the request, so a single value is sent.
        val request = original.newBuilder().header(HttpConfig.TOKEN_FLAG, getToken()).build()
        printRequest(request)
        val response = chain.proceed(request)
        Log.d("Token", "response.code=" + response.code())
        //如果token刷新了
        val refreshToken = response.header(HttpConfig.TOKEN_REFRESH_FLAG)
        Log.d("Token", "refreshToken=" + if (refreshToken.isNullOrEmpty()) "none" else "***")
        //如果token过期，直接跳到登录页
        val tokenExpired = response.header(HttpConfig.TOKEN_EXPIRED_FLAG)
        Log.d("Token", "tokenExpired=$tokenExpired")
        // parseBoolean ignores case and returns false for anything but "true": "TRUE" triggers the
        // logout, but "1" or "yes" does not. This does not end the call, and a refresh header on
        // the same response is still honoured below.
        if (!tokenExpired.isNullOrEmpty() && java.lang.Boolean.parseBoolean(tokenExpired)) {
            SPUtils.getInstance().put("userToken", "")
            ActivityUtils.startActivity(ActivityUtils.launcherActivity)
        }
        //token续期了就用新token重新请求，否则接口的返回就是正常返回
        return if (refreshToken != null && !TextUtils.isEmpty(refreshToken)) {
            // The first response is discarded, so it is closed to release its connection before
            // the request is sent again.
            response.close()
            SPUtils.getInstance().put("userToken", refreshToken)
            // Built from the original request rather than the one sent above, so the old token
            // header set there is not carried over.
            val tokenRefresh = chain.request().newBuilder().addHeader(HttpConfig.TOKEN_FLAG, refreshToken).build()
            // The retried response is logged but not checked again for refresh or expiry headers.
            printResponse(chain.proceed(tokenRefresh))
        } else {
            printResponse(response)
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun printRequest(request: Request) {
        if (HttpConfig.DEBUG) {
            val headers = request.headers()
            val requestBody = request.body()
            val method = request.method()
            Log.e(HttpConfig.TAG, "======================request start======================")
            Log.e(HttpConfig.TAG, "method : $method")
            // Only POST bodies are inspected, and printFromBody prints only FormBody contents, so
            // other body types log nothing here.
            if ("POST" == method) {
                printFromBody(requestBody)
            }
            Log.e(HttpConfig.TAG, "url : " + request.url())
            // The headers are copied with the token replaced by ***, so the real token stays out
            // of the log while the request keeps it.
            Log.e(HttpConfig.TAG, "headers :" + headers.newBuilder().set(HttpConfig.TOKEN_FLAG, "***").build().toMultimap())
            Log.e(HttpConfig.TAG, "contentType : " + requestBody?.contentType())
            Log.e(HttpConfig.TAG, "======================request end======================")
        }
    }

    @Throws(UnsupportedEncodingException::class)
    private fun printFromBody(requestBody: RequestBody?) {
        // A POST without a body prints nothing.
        if (requestBody == null) return
        //解析request的body
        val sb = StringBuilder()
        if (requestBody is FormBody) {
            val formBody: FormBody = requestBody
            val size = formBody.size()
            for (part in 0 until size) {
                // Names and values are still URL-encoded here, and each pair ends with &; two
                // fields give a=1&b=2&.
                sb.append(formBody.encodedName(part) + "=" + formBody.encodedValue(part) + "&")
            }
            // Drops the trailing &, giving a=1&b=2. An empty form leaves sb empty and skips this
            // step.
            if (sb.isNotEmpty()) {
                sb.delete(sb.length - 1, sb.length)
            }
            // Decoding with UTF-8 turns %XX escapes and + back into readable text for the log.
            Log.e(HttpConfig.TAG, "RequestParams : " + URLDecoder.decode(sb.toString(), UTF8.name()))
        }
    }

    @Throws(IOException::class)
    private fun printResponse(response: Response): Response {
        if (HttpConfig.DEBUG) {
            Log.e(HttpConfig.TAG, "======================response start======================") //解析response content
            val responseBody: ResponseBody? = response.body()
            // The body is asserted non-null. Requesting Long.MAX_VALUE below loads the whole body
            // into the source's buffer.
            val source: BufferedSource = responseBody!!.source()
            //Buffer the entire body.
            source.request(Long.MAX_VALUE)
            val buffer: Buffer = source.buffer
            var charset: Charset = UTF8
            val contentType: MediaType? = responseBody.contentType()
            if (contentType != null) {
                try {
                    // charset(UTF8) falls back to UTF-8 when the content type names no charset. An
                    // unsupported named charset throws; the trace is printed and UTF-8 is kept.
                    charset = contentType.charset(UTF8)!!
                } catch (e: UnsupportedCharsetException) {
                    e.printStackTrace()
                }
            }
            // Reading a clone leaves the buffered bytes in place, so the caller still receives the
            // full body from the returned response.
            val bodyString = buffer.clone().readString(charset)
            Log.e(HttpConfig.TAG, "url : " + response.request().url())
            Log.e(HttpConfig.TAG, "contentType : $contentType")
            Log.e(HttpConfig.TAG, "content : $bodyString")
            Log.e(HttpConfig.TAG, "======================response end======================")
        }
        return response
    }


    private fun getToken(): String {
        // Read fresh on every request, so a token saved by a refresh or cleared on expiry applies
        // to the next call.
        return SPUtils.getInstance().getString("userToken")
    }

}
