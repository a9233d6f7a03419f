/*
 * Plain value holder for a device's service details, with balance and usage kept as strings.
 */
package com.renromex.helmetclient.database

data class DeviceComboDetail(
    var balanceValue: String = "",
    var deviceNumber: String = "",
    var failureTime: String = "",
    var parentBalance: Int = 0,
    var serviceId: Int = 0,
    var isFailure: Int = 0,
    var serviceName: String = "",
    var useValue: String = "",
    var isExist: Int = 0,
)
