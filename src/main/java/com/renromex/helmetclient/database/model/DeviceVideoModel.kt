/*
 * Wraps a mutable list of DeviceVideo records, which is empty when no argument is given.
 */
package com.renromex.helmetclient.database.model

import com.renromex.helmetclient.database.DeviceVideo

data class DeviceVideoModel(var records: MutableList<DeviceVideo> = mutableListOf())
