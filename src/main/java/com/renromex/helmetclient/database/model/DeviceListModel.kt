/*
 * Groups Device entries into own and authorized mutable lists, both empty by default.
 */
package com.renromex.helmetclient.database.model

import com.renromex.helmetclient.database.Device

data class DeviceListModel(var own: MutableList<Device> = mutableListOf(), var authorized: MutableList<Device> = mutableListOf())
