package com.renromex.helmetclient.database

// 设备套餐
data class DevicePackage(
    var serviceId: String = "",
    var serviceName: String = "",
    var failureTime: String = "",
    var servicesUseSummaries: MutableList<DevicePackageStatistics> = mutableListOf()
)
