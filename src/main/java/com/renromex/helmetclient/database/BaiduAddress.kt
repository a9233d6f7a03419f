/*
 * Defines a Room table row that holds an area's names, codes and several latitude and longitude
 * pairs, with every value stored as text.
 */
package com.renromex.helmetclient.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by districtcode, so the table holds at most one address for each district code.
 */
@Entity
data class BaiduAddress(
    var areacode: String = "",
    var city: String = "",
    var city_geocode: String = "",
    var district: String = "",
    var district_geocode: String = "",
    @PrimaryKey
    var districtcode: String = "",
    var exclude: String = "",
    var fc_lat: String = "",
    var fc_lon: String = "",
    var lat: String = "",
    var lon: String = "",
    var origin_areacode: String = "",
    var province: String = "",
    var rt_lat: String = "",
    var rt_lon: String = "",
    var sta_fc: String = "",
    var sta_rt: String = ""
)
