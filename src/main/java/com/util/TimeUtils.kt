/*
 * Converts between Date, millis and text, and turns a moment into a relative phrase. Calls without
 * a DateFormat use the yyyy-MM-dd HH:mm:ss pattern.
 */
package com.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Without a format argument, times are written and read as yyyy-MM-dd HH:mm:ss.
 */
object TimeUtils {

    /**
     * Built anew on each use, because SimpleDateFormat keeps parse state and must not be shared
     * between threads.
     */
    private val defaultFormat: DateFormat
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun getNowDate(): Date = Date()

    fun getNowMills(): Long = System.currentTimeMillis()

    fun getNowString(format: DateFormat): String = format.format(Date())

    fun date2String(date: Date, format: DateFormat): String = format.format(date)

    fun millis2String(millis: Long): String = defaultFormat.format(Date(millis))

    /**
     * Text that does not parse gives null instead of throwing.
     */
    fun string2Date(time: String, format: DateFormat): Date? = try {
        format.parse(time)
    } catch (e: ParseException) {
        null
    }

    /**
     * -1 when the text does not parse.
     */
    fun string2Millis(time: String): Long = string2Date(time, defaultFormat)?.time ?: -1L

    fun getFriendlyTimeSpanByNow(time: String, format: DateFormat): String =
        getFriendlyTimeSpanByNow(string2Date(time, format)?.time ?: -1L)

    /**
     * 刚刚, N秒前, N分钟前, 今天HH:mm, 昨天HH:mm, else yyyy-MM-dd; a future time is written in full.
     */
    fun getFriendlyTimeSpanByNow(millis: Long): String {
        // Example: 90 s ago is 90,000 ms, not below 60,000 but below 3,600,000, so integer
        // division gives 1 minute.
        val span = System.currentTimeMillis() - millis
        // %tc prints the full date and time in the default locale.
        if (span < 0) return String.format("%tc", millis)
        if (span < 1000) return "刚刚"
        if (span < 60_000) return "${span / 1000}秒前"
        if (span < 3_600_000) return "${span / 60_000}分钟前"
        // Midnight at the start of today in the default time zone. Anything from there on is
        // today; the 24 hours before it are yesterday.
        val wee = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return when {
            millis >= wee -> String.format("今天%tR", millis)
            millis >= wee - 86_400_000 -> String.format("昨天%tR", millis)
            else -> String.format("%tF", millis)
        }
    }
}
