/*
 * Opens the use-analysis screen from the helmet details and checks its line chart three times: for
 * the current month, for the month before it, and for a month with no usage. The month before and
 * the empty month are chosen through the date dialog in pick. expectMonth compares the chart's
 * points, labels, axis bounds and marker text with HM1001's daily minutes, read from the gateway
 * state. Each pick waits until the chart holds a new data object before any check runs.
 */
package com.renromex.helmetclient.media

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.ui.device.UseAnalyseActivity
import gateway.Gateway
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class UseAnalyseTest : AppTest() {

    @Test
    fun hoursPerDayOfTheChosenMonth() {
        helmetDetails().click(R.id.use_analysis_tv)
        val screen = next(UseAnalyseActivity::class.java)
        val chart = screen.findViewById<LineChart>(R.id.line_chart)
        val now = YearMonth.now()
        assertEquals("${now.year}年${now.monthValue}月", screen.textOf(R.id.date_tv))
        // The chart has no data until the usage loads, so the checks wait for it.
        until("chart") { chart.data != null }
        expectMonth(chart, now)
        // expectMonth requires some usage in the month, so the gateway state must hold minutes for
        // both this month and the one before.
        expectMonth(chart, pick(screen, chart, now.minusMonths(1)))
        // a month with no usage: 31 zero points without labels
        pick(screen, chart, YearMonth.of(2018, 1))
        val zeros = chart.data.getDataSetByIndex(0).values
        // January has 31 days, so the chart gets 31 points, all at zero hours.
        assertEquals(List(31) { 0f }, zeros.map { it.y })
        assertEquals("", chart.xAxis.valueFormatter.getFormattedValue(0f))
        assertEquals("0", marker(chart, zeros[3]))
    }

    /** Picks [month] in the time picker and waits for the new chart data. */
    private fun pick(screen: UseAnalyseActivity, chart: LineChart, month: YearMonth): YearMonth {
        // The wait below tests identity (!==), so the screen must set a new data object, even when
        // its values match the old ones.
        val old = chart.data
        screen.click(R.id.date_tv)
        val dialog = ShadowDialog.getLatestDialog()
        // views lists the dialog depth-first, so the first picker found is the year and the second
        // is the month.
        val wheels = views(dialog.window!!.decorView).filterIsInstance<NumberPicker>()
        wheels[0].value = month.year
        wheels[1].value = month.monthValue
        views(dialog.window!!.decorView).first { (it as? TextView)?.text == "确定" }.performClick()
        until("chart of $month") { chart.data !== old }
        assertEquals("${month.year}年${month.monthValue}月", screen.textOf(R.id.date_tv))
        return month
    }

    /** The chart holds HM1001's minutes per day of [month] from the gateway, as hours to two decimals (cut). */
    private fun expectMonth(chart: LineChart, month: YearMonth) {
        val usage = Gateway.state().getAsJsonObject("usage").getAsJsonObject("HM1001")
        // A day missing from the usage table counts as 0 minutes.
        val minutes = (1..month.lengthOfMonth()).map { usage.get(month.atDay(it).toString())?.asInt ?: 0 }
        assertTrue(minutes.any { it > 0 })
        val values = chart.data.getDataSetByIndex(0).values
        // Hours are cut, not rounded, to two places: 100 minutes is 1.666…, which becomes 1.66,
        // not 1.67.
        assertEquals(minutes.map { BigDecimal(it).divide(BigDecimal(60), 2, RoundingMode.DOWN).toFloat() }, values.map { it.y })
        // x is the zero-based day index, so day 1 sits at 0.
        assertEquals((0 until minutes.size).map { it.toFloat() }, values.map { it.x })
        val label = chart.xAxis.valueFormatter
        assertEquals("${month.monthValue}-1", label.getFormattedValue(0f))
        assertEquals("${month.monthValue}-6", label.getFormattedValue(5f))
        // Only some indices are labelled: 0 gives day 1 and 5 gives day 6, while 4 stays blank.
        assertEquals("", label.getFormattedValue(4f))
        assertEquals("", label.getFormattedValue(minutes.size + 1f))
        // The x axis runs three past the number of days, for example to 33 in a 30-day month.
        assertEquals(minutes.size + 3f, chart.xAxis.axisMaximum)
        assertEquals(0f, chart.axisLeft.axisMinimum)
        assertEquals(24f, chart.axisLeft.axisMaximum)
        val day = month.atDay(1)
        // DayOfWeek counts Monday as 1, so value − 1 indexes 一 through 日.
        val week = "星期" + "一二三四五六日"[day.dayOfWeek.value - 1]
        val hours = BigDecimal(minutes[0]).divide(BigDecimal(60), 2, RoundingMode.DOWN)
        // The scale-2 BigDecimal keeps both decimals, so a day with 0 minutes shows as 0.00.
        assertEquals("${month.monthValue}月1日  $week\n${hours}小时", marker(chart, values[0]))
    }

    private fun marker(chart: LineChart, entry: Entry): String {
        // The marker fills its text from the entry given; the empty Highlight only satisfies the
        // call.
        chart.marker.refreshContent(entry, Highlight())
        return (chart.marker as View).findViewById<TextView>(R.id.tvContent).text.toString()
    }

    /**
     * Returns the view, then each child subtree in order, so a parent always comes before its
     * descendants.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
