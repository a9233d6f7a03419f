package com.renromex.helmetclient.database

/**
 * 设备排序pojo
 */
data class DeviceSort(
    /**@设备序列号**/
    var avDeviceNum: String = "",

    /**@设备名称**/
    var avDeviceNote: String = "",

    /**@排序**/
    var sort: Int = 0,
)
