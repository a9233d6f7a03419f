/*
 * Sets up the IM SDK and turns incoming command messages into EventBus events. init picks the app
 * key, initializes RongIM, and sends call signaling through CallSignalSender. It then registers a
 * message type and a template, and installs receive listeners that all go through filterMessage.
 * filterMessage maps five exact command texts, and any image message, to CommandEvent codes and
 * posts them. The shared manager comes from instance().
 */
package com.renromex.helmetclient.rongcloud

import android.content.Context
import android.text.TextUtils

import com.renromex.helmetclient.constant.AppConst
import com.util.LogUtils

import io.rong.calllib.RongCallClient
import io.rong.imkit.RongIM
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ContactNotificationMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

import org.greenrobot.eventbus.EventBus

class IMManager private constructor() {
    /**
     * The SDK is initialized before message types, templates and listeners are registered with it.
     */
    fun init(context: Context) {
        initRongIM(context)
        initMessageAndTemplate()
        initOnReceiveMessage(context)
    }

    private fun initRongIM(context: Context) {
        val appKey = if (AppConst.HOST == "https://gateway.helmet.example/") "YOUR_RONG_APP_KEY" else "YOUR_RONG_TEST_APP_KEY"
        RongIM.init(context, appKey, false)
        // Call signals from the calling library are then sent by CallSignalSender's HTTP publish.
        RongCallClient.setCallSignalSender(CallSignalSender())
    }

    private fun initMessageAndTemplate() {
        LogUtils.d("ss_register_message", "initMessageAndTemplate")
        RongIM.registerMessageType(ContactNotificationMessage::class.java)
        RongIM.registerMessageTemplate(RealTimeLocationMessageProvider())
    }

    private fun initOnReceiveMessage(context: Context) {
        RongIM.setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener { message, left ->
            LogUtils.d("message = $message")
            return@OnReceiveMessageListener filterMessage(message)
        })

        // Both registrations go to filterMessage; this wrapper form also receives hasPackage and
        // offline, which are ignored.
        RongIM.setOnReceiveMessageListener(object: RongIMClient.OnReceiveMessageWrapperListener() {
            override fun onReceived(
                message: Message,
                left: Int,
                hasPackage: Boolean,
                offline: Boolean
            ): Boolean {
                LogUtils.d("message = $message")
                return filterMessage(message)
            }
        })
    }

    // Posts a CommandEvent for known command texts and images; true if consumed
    private fun filterMessage(message: Message): Boolean {
        // Matching is exact and case-sensitive, and TextUtils.equals gives false for null text.
        // For example, "command_wifi_status" posts code 4, while any unlisted text falls through
        // to return false.
        if (message.content is TextMessage) {
            val content = message.content as TextMessage
            if (TextUtils.equals("command_video_catalog", content.content)) {
                EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_VIDEO_CATALOG, message.content))
                return true
            }

            if (TextUtils.equals("command_wifi_catalog", content.content)) {
                EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_WIFI_CATALOG, message.content))
                return true
            }

            if (TextUtils.equals("command_wifi_status", content.content)) {
                EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_WIFI_STATUS, message.content))
                return true
            }

            if (TextUtils.equals("command_wifi_connect_status", content.content)) {
                EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_WIFI_CONNECT, message.content))
                return true
            }

            if (TextUtils.equals("command_video_upload_status", content.content)) {
                EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_VIDEO_UPLOAD, message.content))
                return true
            }
        } else if (message.content is ImageMessage) {
            EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_PHOTO_CAPTURE, message.content))
            return true
        }
        return false
    }

    companion object {
        @Volatile
        private var INSTANCE: IMManager? = null

        /**
         * Returns the stored INSTANCE when set; otherwise it creates one inside the lock and
         * stores it.
         */
        fun instance(): IMManager =
                INSTANCE ?: synchronized(this) {
                    IMManager().also { INSTANCE = it }
                }
    }
}
