/*
 * Draws one month as a seven-column grid under a weekday header, colouring days by selection,
 * scheme marks, the allowed range and today. Dates are compared as integers built by key(), so
 * range checks are plain comparisons. Taps and scrollToCalendar both end in select(), which checks
 * the range, lets the intercept listener take the day, and only otherwise stores the selection and
 * notifies.
 */
package com.renromex.helmetclient.view.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.min

/**
 * Month grid (weeks start on Sunday) with marked (scheme) days, a selectable range and day selection by tap.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val today = java.util.Calendar.getInstance()
    val curYear = today.get(java.util.Calendar.YEAR)
    val curMonth = today.get(java.util.Calendar.MONTH) + 1
    val curDay = today.get(java.util.Calendar.DAY_OF_MONTH)
    private var showYear = curYear
    private var showMonth = curMonth
    private var selected: Calendar? = null
    private var minKey = 19000101
    private var maxKey = 20991231
    /**
     * onDraw looks each day up here by its yyyyMMdd string and circles a found day in its
     * schemeColor.
     */
    val schemes = HashMap<String, Calendar>()
    private var monthListener: OnMonthChangeListener? = null
    private var interceptListener: OnCalendarInterceptListener? = null
    private var selectListener: OnCalendarSelectListener? = null
    private val density = resources.displayMetrics.density
    /**
     * Seven rows of this height: the header plus up to six week rows, since an offset of 6 with 31
     * days reaches row 6.
     */
    private val rowHeight = 44 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 14 * density }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnCalendarInterceptListener {
        fun onCalendarIntercept(calendar: Calendar?): Boolean
        fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean)
    }

    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener) {
        monthListener = listener
    }

    fun setOnCalendarInterceptListener(listener: OnCalendarInterceptListener) {
        interceptListener = listener
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener) {
        selectListener = listener
    }

    /** A maxDay below 1 means the last day of maxMonth. */
    fun setRange(minYear: Int, minMonth: Int, minDay: Int, maxYear: Int, maxMonth: Int, maxDay: Int) {
        minKey = key(minYear, minMonth, minDay)
        maxKey = key(maxYear, maxMonth, if (maxDay < 1) daysOf(maxYear, maxMonth) else maxDay)
        invalidate()
    }

    /** Shows the month of (year, month), which may run past 1..12, and selects the day in it. */
    fun scrollToCalendar(year: Int, month: Int, day: Int) {
        // floorDiv and floorMod wrap any month: 14 becomes month 2 of year + 1, and 0 becomes
        // month 12 of year - 1, where / and % would give month 0.
        val y = year + Math.floorDiv(month - 1, 12)
        val m = Math.floorMod(month - 1, 12) + 1
        // The day is clamped to the month's length, so day 31 in a 30-day month selects day 30.
        val c = cal(y, m, min(day, daysOf(y, m)))
        // Rejected only when the whole month lies outside the range; a partly allowed month is
        // shown, and select() may still report the clamped day out of range.
        if (key(y, m, daysOf(y, m)) < minKey || key(y, m, 1) > maxKey) {
            selectListener?.onCalendarOutOfRange(c)
            return
        }
        if (y != showYear || m != showMonth) {
            showYear = y
            showMonth = m
            monthListener?.onMonthChange(y, m)
        }
        select(c, false)
    }

    fun setSchemeDate(map: Map<String, Calendar>) {
        schemes.clear()
        schemes.putAll(map)
        invalidate()
    }

    fun clearSchemeDate() {
        schemes.clear()
        invalidate()
    }

    fun update() = invalidate()

    /**
     * Order matters: an out-of-range day never reaches the intercept listener, and an intercepted
     * day leaves the previous selection unchanged. Redraws in every case.
     */
    private fun select(c: Calendar, isClick: Boolean) {
        val k = key(c.year, c.month, c.day)
        when {
            k < minKey || k > maxKey -> selectListener?.onCalendarOutOfRange(c)
            interceptListener?.onCalendarIntercept(c) == true -> interceptListener?.onCalendarInterceptClick(c, isClick)
            else -> {
                selected = c
                selectListener?.onCalendarSelect(c, isClick)
            }
        }
        invalidate()
    }

    /**
     * Packs a date into one integer that sorts like the date: month 3 and day 7 add 307 to year *
     * 10000.
     */
    private fun key(y: Int, m: Int, d: Int) = y * 10000 + m * 100 + d

    private fun cal(y: Int, m: Int, d: Int) = Calendar().apply { year = y; month = m; day = d }

    /**
     * clear() drops the current time fields; m - 1 turns the 1-based month into
     * java.util.Calendar's 0-based one, and the result is 28 to 31.
     */
    private fun daysOf(y: Int, m: Int) = java.util.Calendar.getInstance().run {
        clear()
        set(y, m - 1, 1)
        getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
    }

    /**
     * Column of the 1st: DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to
     * 6, matching the header that starts on Sunday.
     */
    private fun offset() = java.util.Calendar.getInstance().run {
        clear()
        set(showYear, showMonth - 1, 1)
        get(java.util.Calendar.DAY_OF_WEEK) - 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize((rowHeight * 7).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cw = width / 7f
        val dy = -(paint.descent() + paint.ascent()) / 2
        paint.color = 0xFF999999.toInt()
        for (i in 0..6) canvas.drawText("日一二三四五六"[i].toString(), cw * (i + 0.5f), rowHeight / 2 + dy, paint)
        val offset = offset()
        for (d in 1..daysOf(showYear, showMonth)) {
            // Cell index from the first week row: with offset 3, day 1 sits in column 3 and day 5
            // in column 0 of the next row; + 1 in cy skips the header, and + 0.5 centres the text
            // in the cell.
            val pos = offset + d - 1
            val cx = cw * (pos % 7 + 0.5f)
            val cy = rowHeight * (pos / 7 + 1.5f)
            val c = cal(showYear, showMonth, d)
            val k = key(showYear, showMonth, d)
            val isSelected = selected?.toString() == c.toString()
            val scheme = schemes[c.toString()]
            if (isSelected || scheme != null) {
                paint.color = if (isSelected) 0xFFFB4939.toInt() else scheme!!.schemeColor
                canvas.drawCircle(cx, cy, min(cw, rowHeight) * 0.4f, paint)
            }
            paint.color = when {
                isSelected -> Color.WHITE
                // Out-of-range and intercepted days are greyed, ahead of today's red; the
                // intercept listener is asked about each day on every draw.
                k < minKey || k > maxKey || interceptListener?.onCalendarIntercept(c) == true -> 0xFFBFBFBF.toInt()
                k == key(curYear, curMonth, curDay) -> 0xFFFB4939.toInt()
                else -> 0xFF333333.toInt()
            }
            canvas.drawText(d.toString(), cx, cy + dy, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> if (abs(event.x - downX) < touchSlop && abs(event.y - downY) < touchSlop) {
                // Reverses onDraw's layout, with row -1 being the header: offset 3, row 0 and
                // column 5 give day 3.
                val row = (event.y / rowHeight).toInt() - 1
                val col = (event.x / (width / 7f)).toInt()
                val d = row * 7 + col - offset() + 1
                if (row >= 0 && col in 0..6 && d in 1..daysOf(showYear, showMonth)) select(cal(showYear, showMonth, d), true)
            }
        }
        return true
    }
}
