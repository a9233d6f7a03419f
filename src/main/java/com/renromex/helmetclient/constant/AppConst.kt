/*
 * Keeps compile-time constants: the gateway root URL with per-service base URLs under it,
 * third-party app name and type strings, and WeChat app and mini-program IDs.
 */
package com.renromex.helmetclient.constant

object AppConst {
    const val HOST: String = "https://gateway.helmet.example/"
    /**
     * Each service URL repeats HOST plus a service path and ends in a slash.
     */
    const val HOST_SAFETY: String =
        "https://gateway.helmet.example/safetyHelmet-service/" // 安全帽服务域名
    const val HOST_USER: String =
        "https://gateway.helmet.example/user-service/" // 用户服务域名
    const val HOST_AV: String =
        "https://gateway.helmet.example/av-service/" // 视频服务域名

    const val THIRD_APP_NAME = "tutumao"
    const val THIRD_APP_TYPE = "app"
    const val THIRD_PAY_TYPE = "APP"

    const val WX_APPID = "WX_APP_ID_PLACEHOLDER"//微信appid
    const val TUTUBA_MINI_PROGRAM_ORIGINAL_ID = "MINI_PROGRAM_ORIGINAL_ID_PLACEHOLDER"//图图吧小程序原始ID
    const val TUTUBA_MALL_MINI_PROGRAM_ORIGINAL_ID = "MALL_MINI_PROGRAM_ORIGINAL_ID_PLACEHOLDER"//图图吧商城小程序原始ID

}
