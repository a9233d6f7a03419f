package com.renromex.helmetclient.database

/*
    产品使用时长
 */
data class DeviceDuration(
    var duration: Int = 0,
    var deviceBattery: Int = 0,
    var deviceState: Int = 0,
)
