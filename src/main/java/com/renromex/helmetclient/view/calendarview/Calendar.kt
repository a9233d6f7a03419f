package com.renromex.helmetclient.view.calendarview

/**
 * A day of the calendar; month is 1-based. toString() ("yyyyMMdd") is the key of the scheme map.
 */
class Calendar {
    var year = 0
    var month = 0
    var day = 0
    var schemeColor = 0
    var scheme: String? = null

    /**
     * Month and day are zero-padded to two digits each.
     */
    override fun toString() = "%d%02d%02d".format(year, month, day)
}
