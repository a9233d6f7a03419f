/*
 * Pairs a Location with a Now record; each defaults to a new empty instance.
 */
package com.renromex.helmetclient.database

data class Result(
    var location: Location = Location(),
    var now: Now = Now()
)
