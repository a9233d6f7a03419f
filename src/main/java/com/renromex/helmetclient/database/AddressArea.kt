package com.renromex.helmetclient.database

//地区
data class AddressArea(
    var id: Int = 0,
    var name: String = "",
    var parentId: Int = 0
)
