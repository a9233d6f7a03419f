/*
 * Defines string key constants, and every value here is distinct, so code that writes an entry and
 * code that reads it must use the same constant.
 */
package com.renromex.helmetclient.constant

object BundleConst {
    const val USER = "user"
    const val DEVICE = "device"
    const val DEVICE_AUTH_LIST = "device_auth_list"
    const val DEVICE_ID = "device_id"
    const val DEVICE_OWN_LIST = "device_own_list"
    const val DEVICE_LIST = "device_list"
    const val DELETE_DEVICE_LIST = "delete_device_list"
    const val AGREEMENT_URL = "agreement_url"
    const val AGREEMENT_TITLE = "agreement_title"

    /**
     * The EXTRA_ prefix is only in the constant's name; the stored key is "device_video".
     */
    const val EXTRA_DEVICE_VIDEO = "device_video"
    const val EXTRA_PAY_DATA = "pay_data"
    const val DIRECT_PAY_DATA = "direct_pay_data"
    const val DEVICE_VIDEO_CATALOG = "device_video_catalog"
    const val DEVICE_NUM = "device_num"
    const val DEVICE_NAME = "device_name"
    const val COMBO_ID = "combo_id"
    const val IS_DIRECT_PAY = "is_direct_pay"
    const val COMBO_SERVICE_ID = "combo_service_id"
    const val IS_OWN_DEVICE = "is_own_device"
    const val IS_RENEW_DEVICE_PAY = "is_renew_device_pay"

    /**
     * A new key must not reuse an existing string, or two entries would collide under one key.
     */
    const val WIFI_DATA = "wifi_data"
    const val WIFI_NAME = "wifi_name"
    const val COMBO_NAME = "combo_name"
}
