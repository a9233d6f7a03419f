/*
 * Groups DeviceCombo entries into own and authorized lists, each an empty mutable list by default.
 */
package com.renromex.helmetclient.database.model

import com.renromex.helmetclient.database.DeviceCombo

data class DeviceComboModel(var own: MutableList<DeviceCombo> = mutableListOf(), var authorized: MutableList<DeviceCombo> = mutableListOf())
