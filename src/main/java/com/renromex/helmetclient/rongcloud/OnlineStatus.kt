/*
 * The reply of CheckOnline's online query, read by Gson; the default values stand in for missing
 * fields.
 */
package com.renromex.helmetclient.rongcloud

data class OnlineStatus(
    var code: Int = 0,
    var status: String = "",
)
