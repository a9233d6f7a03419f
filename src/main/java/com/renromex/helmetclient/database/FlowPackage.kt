/*
 * Holds a string key, a numeric value and a checked flag.
 */
package com.renromex.helmetclient.database

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class FlowPackage(
    var key : String="0",
    var value : Double = 0.0,
    var isChecked : Boolean = false
)
