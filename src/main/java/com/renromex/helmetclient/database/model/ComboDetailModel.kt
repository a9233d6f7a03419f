/*
 * Data holder for one service combo's details; every field defaults to zero or empty, so it can be
 * built with no arguments.
 */
package com.renromex.helmetclient.database.model

import com.renromex.helmetclient.database.ComboItem

data class ComboDetailModel(var flowSize: Int = 0, var serversItemVos: List<ComboItem> = listOf(), var serviceDescription: String = "",
                            var serviceId: Int = 0, var serviceName: String = "", var totalPrice: Double = 0.0, var termValidity: String = "")
