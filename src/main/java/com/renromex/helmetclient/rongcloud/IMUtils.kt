/*
 * Checks the IM connection state and sends a command string to a device as a private text message.
 */
package com.renromex.helmetclient.rongcloud

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import com.util.LogUtils

object IMUtils {

    fun isConnected(): Boolean {
        return RongIM.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
    }

    /**
     * When not connected, nothing is sent and nothing is reported. Otherwise the command goes out
     * as a TextMessage with extra attached, and the callback only logs success or the error code.
     */
    fun sendCommand(avDeviceNum: String?, command: String?, extra: String? = "") {
        if (isConnected()) {
            val message = TextMessage.obtain(command)
            message.extra = extra
            RongIMClient.getInstance()
                .sendMessage(Conversation.ConversationType.PRIVATE, avDeviceNum, message, null, null, object : IRongCallback.ISendMessageCallback {
                    override fun onAttached(message: Message) {
                    }

                    override fun onSuccess(message: Message) {
                        LogUtils.e("$command 指令发送成功")
                    }

                    override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                        LogUtils.e("$command 指令发送失败：$errorCode")
                    }

                })
        }
    }
}
