/*
 * Holds a service id with its total price and a mutable list of DevicePackageCustomize items.
 */
package com.renromex.helmetclient.database.model

import com.renromex.helmetclient.database.DevicePackageCustomize

data class AnnualModel(var totalPrice: Double = 0.0, var serviceId: String = "", var serversItemVos: MutableList<DevicePackageCustomize> = mutableListOf())
