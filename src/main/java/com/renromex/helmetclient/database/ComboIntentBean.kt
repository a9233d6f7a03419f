/*
 * Carries one serviceId as a String, unlike BuyFlowLog's Long serviceId.
 */
package com.renromex.helmetclient.database

data class ComboIntentBean(
    var serviceId: String = "",
)
