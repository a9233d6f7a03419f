/*
 * Carries a numeric command code and optional message content from IMManager's receive filter to
 * EventBus subscribers.
 */
package com.renromex.helmetclient.rongcloud

import io.rong.imlib.model.MessageContent

class CommandEvent @JvmOverloads constructor(val command: Int, val conent: MessageContent? = null) {

    companion object {
        const val COMMAND_PHOTO_CAPTURE = 1

        const val COMMAND_VIDEO_CATALOG = 2
        /**
         * The codes are not in order: the values 3 to 5 belong to the Wi-Fi commands below.
         */
        const val COMMAND_VIDEO_UPLOAD = 6

        /**
         * 获取热点名称和密码
         */
        const val COMMAND_WIFI_CATALOG = 3

        /**
         * 获取热点可用状态
         */
        const val COMMAND_WIFI_STATUS = 4

        /**
         * 获取Wi-Fi连接状态
         */
        const val COMMAND_WIFI_CONNECT = 5
    }
}
