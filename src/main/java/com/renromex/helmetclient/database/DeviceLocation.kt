package com.renromex.helmetclient.database

//    设备经纬度
data class DeviceLocation(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var avDeviceNote: String = "",
    var avDeviceNum: String = "",
    var deviceNumber: String = ""
)
