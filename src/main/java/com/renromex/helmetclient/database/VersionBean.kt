/*
 * Holds a forceUpgrade flag, false by default, and an androidUrl string.
 */
package com.renromex.helmetclient.database

data class VersionBean(
    var forceUpgrade: Boolean = false,
    var androidUrl: String = ""
)
