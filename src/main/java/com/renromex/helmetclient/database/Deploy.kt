/*
 * Holds one deploy setting; its nullable text fields default to empty strings.
 */
package com.renromex.helmetclient.database

/**
 * Not a data class, so equality compares references.
 */
class Deploy(
    var deployKey: String? = "",
    var filedName: String? = "",
    var values: String? = "",
    var modified: Int = 0,
    var updateTime: String? = "",
    var remake: String? = "",
    var state: String? = "",
    var deployId: Int = 0,
    var deployName: String? = "",
    var tableName: String? = "",// 所挂载的表名称
    var isCheck: Boolean = false // 是否选中
)
