/*
 * Holds a service's id, name and prices, plus a checked flag.
 */
package com.renromex.helmetclient.database

data class Flow(
    var serviceId: Long = 0,
    var serviceName: String = "",
    var totalPrice: Double = 0.0,
    var itemValue: Double = 0.0,
    var isChecked: Boolean = false

)
