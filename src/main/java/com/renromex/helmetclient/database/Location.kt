/*
 * Holds five string fields for a place, each empty by default.
 */
package com.renromex.helmetclient.database

data class Location(
    var city: String = "",
    var country: String = "",
    var id: String = "",
    var name: String = "",
    var province: String = ""
)
