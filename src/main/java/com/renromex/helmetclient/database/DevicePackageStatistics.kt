package com.renromex.helmetclient.database

/**
 * 设备套餐统计pojo
 */
data class DevicePackageStatistics(
    /**@user**/
    var userId: String = "",

    /**@设备序列号**/
    var deviceNumber: String = "",

    /**@套餐ID**/
    var itemId: String = "",

    /**@套餐名称**/
    var itemName: String = "",

    /**@套餐使用设备数量**/
    var countValue: Int = 0,

    /**@套餐已使用时间**/
    var useValue: String = "",

    /**@套餐剩余时间**/
    var balanceValue: String = "",

    /**@套餐总时间**/
    var totalValue: String = "",

    /**@套餐绑定的余额部分**/
    var parentBalance: String = "",

    /**@拆分时间**/
    var effTime: String = "",

    /**@套餐创建时间**/
    var createTime: String = "",

    /**@套餐最后更新时间**/
    var updateTime: String = "",
)
