/*
 * Tests the work-track screen of HM1001, reached through the helmet details that helmetDetails()
 * opens from the main screen. expectTrack compares each chosen day's map with the gateway's stored
 * points. With points, the map must hold five overlays (two markers, two time labels and a red
 * line) and centre on the first point; without points, it shows a toast and an empty map. The date
 * is chosen through the screen's date picker dialog, once on a plain screen and once on the screen
 * returned by nextScreenTurned.
 */
package com.renromex.helmetclient.media

import android.app.DatePickerDialog
import android.content.DialogInterface
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.TextOptions
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.nextScreenTurned
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.DeviceLocationActivity
import com.util.TimeUtils
import gateway.Gateway
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen's "more settings": details of the current own helmet (HM1001 for 10001). */
fun AppTest.helmetDetails(): DeviceInfoActivity {
    val main = main()
    until("own helmets") { main.findViewById<TabLayout>(R.id.own_tab).tabCount > 0 }
    main.click(R.id.more_setting_tv)
    return next(DeviceInfoActivity::class.java)
}

class DeviceTrackTest : AppTest() {

    @Test
    fun trackOfTheChosenDay() {
        helmetDetails().click(R.id.work_locus_tv)
        val screen = next(DeviceLocationActivity::class.java)
        val map = screen.findViewById<MapView>(R.id.baidumapview).map
        val today = LocalDate.now()
        assertEquals(today.toString(), screen.textOf(R.id.time))
        expectTrack(map, today)
        // the 1st has a track; the 21st of last month has none: the map is cleared
        for (day in listOf(YearMonth.now().atDay(1), YearMonth.now().minusMonths(1).atDay(21))) {
            // Clears earlier toasts so a no-track toast seen later belongs to this date.
            ShadowToast.reset()
            screen.click(R.id.time)
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // The picker's max date must be set to about now, at most a minute before this check.
            assertTrue(System.currentTimeMillis() - picker.datePicker.maxDate in 0..60_000)
            // updateDate takes a zero-based month, hence monthValue - 1.
            picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            until("date set") { screen.textOf(R.id.time) == day.toString() }
            expectTrack(map, day)
        }
    }

    @Test
    fun trackAfterTheScreenTurns() {
        helmetDetails().click(R.id.work_locus_tv)
        // The activity from nextScreenTurned is used both for picking the date and for the map
        // checks.
        val screen = nextScreenTurned(DeviceLocationActivity::class.java)
        val day = YearMonth.now().atDay(1)
        screen.click(R.id.time)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        expectTrack(screen.findViewById<MapView>(R.id.baidumapview).map, day)
    }

    /** The map shows the gateway's track of [day] for HM1001, or the "no track" toast. */
    private fun expectTrack(map: BaiduMap, day: LocalDate) {
        // Each point is an array of latitude, longitude and time text, under the day's ISO date
        // key; a day missing from the gateway counts as having no track.
        val points = Gateway.state().getAsJsonObject("tracks").getAsJsonObject("HM1001")
            .getAsJsonArray(day.toString())?.map { it.asJsonArray } ?: emptyList()
        if (points.isEmpty()) {
            until("no-track toast") { toast() == app.getString(R.string.today_not_work_track) }
            assertTrue(map.overlays.isEmpty())
            return
        }
        // Overlays come in a fixed order: start marker, end marker, start label, end label, line.
        until("track") { map.overlays.size == 5 }
        val (start, end, startLabel, endLabel, line) = map.overlays
        val first = points.first()
        val last = points.last()
        // The camera must centre exactly on the first point, at zoom 18.
        assertEquals(first[0].asDouble, map.mapStatus.target.latitude, 0.0)
        assertEquals(first[1].asDouble, map.mapStatus.target.longitude, 0.0)
        assertEquals(18f, map.mapStatus.zoom)
        start as MarkerOptions
        end as MarkerOptions
        assertEquals(R.mipmap.ic_mark_start, start.icon.resId)
        assertEquals(first[1].asDouble, start.position.longitude, 0.0)
        assertEquals(R.mipmap.ic_mark_end, end.icon.resId)
        assertEquals(last[0].asDouble, end.position.latitude, 0.0)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // Each label must be the friendly time span from now to the point's time on that day,
        // parsed with the same yyyy-MM-dd HH:mm pattern.
        assertEquals(TimeUtils.getFriendlyTimeSpanByNow("$day ${first[2].asString}", format), (startLabel as TextOptions).text)
        assertEquals(TimeUtils.getFriendlyTimeSpanByNow("$day ${last[2].asString}", format), (endLabel as TextOptions).text)
        line as PolylineOptions
        assertEquals(app.resources.getColor(R.color.red), line.color)
        // The line must pass through every gateway point, in order.
        assertEquals(points.map { it[0].asDouble to it[1].asDouble }, line.points.map { it.latitude to it.longitude })
    }
}
