package com.renromex.helmetclient.database

//    设备经纬度
data class DeviceLatLng(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var createTime: String = ""
)
