/*
 * Computes month lengths with Calendar and creates SimpleDateFormat objects for the default
 * locale.
 */
package com.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtil {

    /**
     * Month is 1-based.
     */
    fun getDaysByMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        // clear removes the current time so only the given date counts; in a leap year, month 2
        // becomes Calendar month 1 and yields 29.
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun getSimpleDateFormat(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.getDefault())
}
