/*
 * Holds a device's voice-recording switch and language file name as strings.
 */
package com.renromex.helmetclient.database

/**
 * Both fields default to empty strings.
 */
data class DeviceSetting(
    /**@是否开启语音录制**/
    var turnOnRecording: String = "",

    /**@选择的语音语言文件名**/
    var languageFileName: String = "",
)
