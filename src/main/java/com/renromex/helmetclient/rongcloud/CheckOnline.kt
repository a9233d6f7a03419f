/*
 * Asks the IM server whether a user is online, through a Retrofit service. On first access the
 * singleton builds one OkHttpClient and then one Retrofit on top of it, and every isOnline call
 * reuses both. Each isOnline call signs its request with a new nonce and the current time, the
 * same way CallSignalSender does. It then passes the key, nonce, timestamp, signature and user id
 * to CheckOnlineService, and OnlineStatus holds the parsed reply.
 */
package com.renromex.helmetclient.rongcloud

import com.renromex.helmetclient.constant.AppConst

import java.io.IOException
import java.security.MessageDigest
import java.util.Random
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object CheckOnline {
    private var mRetrofit: Retrofit
    /**
     * The field is nullable only because initHttpClient sets it after construction, and
     * initRetrofit reads it right after that.
     */
    private var mHttpClient: OkHttpClient? = null

    /**
     * The order is required: with the two steps swapped, mHttpClient!! in initRetrofit would throw
     * a NullPointerException.
     */
    init {
        initHttpClient()
        mRetrofit = initRetrofit()
    }

    private fun initHttpClient() {
        mHttpClient =  OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The base URL ends in a slash, which Retrofit needs to resolve the service's relative paths.
     */
    private fun initRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl("https://api-cn.ronghub.com/")
        .client(mHttpClient!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Each call gets a new nonce, timestamp and signature. The raw Response is returned, so
     * callers must check the status code before reading the body; a request that fails on the
     * network returns null, which callers read as no answer.
     */
    suspend fun isOnline(id: String) : Response<OnlineStatus>? {
        val nonceStr = getRandomString(16)
        val timeStamp = System.currentTimeMillis()
        val appKey = if (AppConst.HOST == "https://gateway.helmet.example/") "YOUR_RONG_APP_KEY" else "YOUR_RONG_TEST_APP_KEY"
        val time = timeStamp.toString()
        val securityKey = shaEncode(nonceStr, timeStamp)

        // A service proxy is created per call from the shared Retrofit instance.
        val service = mRetrofit.create(CheckOnlineService::class.java)
        // Only IOException is turned into null; any other exception thrown by the call reaches the
        // caller.
        return try {
            service.isOnLine(appKey, nonceStr, time, securityKey, id)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Draws each character from the 62-character alphabet with nextInt(62), so every index stays
     * in range.
     */
    private fun getRandomString(length: Int): String {
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuffer()
        for (i in 0 until length) {
            val number = random.nextInt(62)
            sb.append(str[number])
        }
        return sb.toString()
    }

    // Request signature: hex SHA-1 of secret + nonce + timestamp; empty on failure
    private fun shaEncode(nonceStr: String, timeStamp: Long): String {
        try {
            val secret = if (AppConst.HOST == "https://gateway.helmet.example/") "YOUR_RONG_APP_SECRET" else "YOUR_RONG_TEST_APP_SECRET"
            val builder = StringBuilder(secret).append(nonceStr).append(timeStamp)
            return StringBuffer().apply {
                // Each digest byte is masked to 0 to 255 and zero-padded, so byte 5 gives "05",
                // and the signature is always 40 hex characters.
                val bytes = MessageDigest.getInstance("SHA").digest(builder.toString().toByteArray(charset("UTF-8")))
                for (byte in bytes) {
                    val value = byte.toInt() and 0xFF
                    if (value < 16) {
                        append("0")
                    }
                    append(Integer.toHexString(value))
                }
            }.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
