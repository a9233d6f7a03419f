/*
 * Posts call signaling messages for the calling library through an HTTP publish endpoint instead
 * of the IM connection. sendSignal copies the sender, targets and encoded message into a form body
 * and signs it with the App-Key, Nonce, Timestamp and Signature headers, where the signature comes
 * from shaEncode over a fresh random nonce and the current time. The request runs synchronously,
 * and the result reaches the callback once, as success or error. getMediaId answers "0" without
 * any request, and no state is kept between calls.
 */
package com.renromex.helmetclient.rongcloud

import com.renromex.helmetclient.constant.AppConst
import com.util.SPUtils

import io.rong.calllib.IRongCallSignalSender
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

import java.io.IOException
import java.security.MessageDigest
import java.util.Random
import java.util.concurrent.TimeUnit

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class CallSignalSender : IRongCallSignalSender {
    companion object {
        private const val MESSAGE_SENDER = "https://api-cn.ronghub.com/message/private/publish.json"
        private const val MEDIA_ID = "/call/voip/media_id"
    }

    override fun sendSignal(
        targetUserIds: MutableList<String>,
        message: Message,
        pushContent: String,
        pushData: String,
        callback: IRongCallSignalSender.SendSignalCallback
    ) {
        val nonceStr = getRandomString(16)
        val timeStamp = System.currentTimeMillis()
        // The same HOST comparison picks the secret in shaEncode, so the key and secret switch
        // together; any host other than the production gateway gets the test pair.
        val appKey = if (AppConst.HOST == "https://gateway.helmet.example/") "YOUR_RONG_APP_KEY" else "YOUR_RONG_TEST_APP_KEY"
        val time = timeStamp.toString()
        val securityKey = shaEncode(nonceStr, timeStamp)

        val formBuilder = FormBody.Builder().run {
            add("conversation_type", "${Conversation.ConversationType.PRIVATE.value}")
            add("fromUserId", SPUtils.getInstance().getString("userId"))
            // With an empty list no toUserId field is added; otherwise the key repeats once per
            // target, so three targets give three toUserId fields.
            if (targetUserIds.isNotEmpty()) {
                for (userId in targetUserIds) {
                    add("toUserId", userId)
                }
            }
            add("objectName", message.objectName)
            // The encoded content bytes become a String with the platform default charset.
            add("content", String(message.content.encode()))
            add("pushContent", pushContent)
            add("pushData", pushData)
            add("persisted", "false")
            add("isIncludeSender", "0")
        }

        // A new client is built on every call, with a 15 s connect timeout and 20 s read and write
        // timeouts.
        val httpClient = OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(MESSAGE_SENDER)
            .addHeader("App-Key", appKey)
            .addHeader("Nonce", nonceStr)
            .addHeader("Timestamp", time)
            .addHeader("Signature", securityKey)
            .post(formBuilder.build())
            .build()

        // execute() blocks the calling thread until the response arrives. Only HTTP 200 counts as
        // success; any other status, or a request that fails on the network, reports -1.
        val code = try {
            httpClient.newCall(request).execute().code()
        } catch (e: IOException) {
            -1
        }
        if (code == 200) {
            callback.onSuccess()
        } else {
            callback.onError(-1)
        }
    }

    override fun getMediaId(callback: IRongCallSignalSender.GetMediaIdCallback) {
        callback.onGotMediaId("0")
    }

    /**
     * nextInt(62) yields 0 to 61, which matches the 62-character alphabet, so every index is
     * valid; a length of 16 gives a 16-character mixed-case alphanumeric nonce.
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
            val secret =
                if (AppConst.HOST == "https://gateway.helmet.example/") "YOUR_RONG_APP_SECRET" else "YOUR_RONG_TEST_APP_SECRET"
            // The signed text is secret, then nonce, then the timestamp as decimal milliseconds,
            // in that order; the Timestamp header carries the same digits.
            val builder: StringBuilder = StringBuilder(secret).append(nonceStr).append(timeStamp)
            return StringBuffer().apply {
                val bytes =
                    MessageDigest.getInstance("SHA")
                        .digest(builder.toString().toByteArray(charset("UTF-8")))
                for (byte in bytes) {
                    // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and
                    // prints "ff"; the zero pad makes 10 print "0a", so 20 digest bytes always
                    // give 40 hex characters.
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
