/*
 * Mutable data class whose string fields all default to empty, allowing a no-argument constructor.
 */
package com.renromex.helmetclient.database

data class AuthUser(
    var avDeviceEmpowerId: String = "",
    var avDeviceId: String = "",
    var avatarUrl: String = "",
    var realName: String = "",
    var mobile: String = "",
    var empowerState: String = "",
)
