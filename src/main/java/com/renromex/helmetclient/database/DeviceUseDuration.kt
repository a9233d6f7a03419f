package com.renromex.helmetclient.database

/**
 * 设备使用时长统计pojo
 */
data class DeviceUseDuration(
    /**@设备序列号**/
    var avDeviceNum: String = "",

    /**@创建日期**/
    var createDate: String = "",

    /**@使用时长**/
    var durationOfUse: Int = 0,

    /**@图表横坐标**/
    var coordinateDate: String = "",

    /**@周次**/
    var week: String = "",
)
