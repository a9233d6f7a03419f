/*
 * Holds one purchase log record as mutable fields, each with a default, so an instance can be
 * built with no arguments.
 */
package com.renromex.helmetclient.database

data class BuyFlowLog(
    var serviceId: Long = 0,
    var deviceNumber: String = "",
    var serviceName : String = "",
    var failureTime: String = "",
    var createTime: String = "",
    var effTime: String = "",
    var useValue: Double = 0.0,
    var balanceValue: Double = 0.0,
    var parentBalance: Double = 0.0,
    var isFailure: Int = 0, //  是否失效
    var price: Double = 0.0, // 价格
)
