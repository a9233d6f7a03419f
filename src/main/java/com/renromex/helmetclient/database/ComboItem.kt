package com.renromex.helmetclient.database

/**
 * 商户所购买的服务项内容
 */
data class ComboItem(
    var itemId: Long = 0,
    var itemName: String = "",
    var itemValue: Int = 0,
    var notes: String = "",
    var price: Double = 0.0,
    var serviceId: Long = 0,
    var units: String = "",
)
