package com.renromex.helmetclient.database

// 定制设备套餐
data class DevicePackageCustomize(
    var serviceId: String = "",
    var itemId: String = "",
    var itemName: String = "",
    var units: String = "",
    var itemValue: String = "",
    var price: Double = 0.0
)
