/*
 * Tests browsing HM1001's cloud recordings from the main screen. It also holds helpers the other
 * media tests share, for laying out list rows, tapping calendar days, reading the opened player's
 * address and deriving the expected recordings and calendar marks from the gateway state. The test
 * moves a month back and forward, checking the calendar marks against the gateway each time. It
 * then plays the 1st's recording, swipes that row open and deletes it, and checks the server, the
 * list and the calendar.
 */
package com.renromex.helmetclient.media

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JzvdStd
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.ui.device.CloudVideoListActivity
import com.renromex.helmetclient.ui.device.VideoCloudActivity
import com.renromex.helmetclient.ui.device.VideoPlayerActivity
import com.renromex.helmetclient.view.SlideLayout
import com.renromex.helmetclient.view.calendarview.CalendarView
import gateway.Gateway
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Row [i] of the list, laid out 2000px high so every row is there. */
fun RecyclerView.row(i: Int): View? {
    // Measures with the current width and a 2000px height, then lays out from the same top, so
    // rows within 2000px get bound; a position beyond that or missing from the adapter gives null.
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(left, top, right, top + 2000)
    return findViewHolderForAdapterPosition(i)?.itemView
}

fun View.textOf(id: Int) = findViewById<TextView>(id).text.toString()

/** Taps [day] of [month] on the calendar (a header row, then weeks from Sunday, rows 44dp high). */
fun CalendarView.tap(month: YearMonth, day: Int) {
    // Grid index of the day. dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so % 7 puts
    // Sunday in column 0. If the month starts on a Wednesday (3), day 1 sits at index 3 and day 5
    // at index 7, the first cell of the second week.
    val pos = month.atDay(1).dayOfWeek.value % 7 + day - 1
    // x is the centre of column pos % 7; y skips the header and lands mid-row, so pos 7 gives 2.5
    // rows of 44dp.
    val x = width / 7f * (pos % 7 + 0.5f)
    val y = 44 * resources.displayMetrics.density * (pos / 7 + 1.5f)
    for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0))
}

/** The address the player that the app opened was set up with. */
fun AppTest.played(): String =
    next(VideoPlayerActivity::class.java).findViewById<JzvdStd>(R.id.jz_video).jzDataSource.currentUrl.toString()

/** HM1001's cloud recordings on the gateway. */
fun cloudRecords(): List<JsonObject> =
    Gateway.state().getAsJsonArray("records").map { it.asJsonObject }.filter { it["avDeviceNum"].asString == "HM1001" }

/** Calendar mark keys (yyyyMMdd) of the days of [month] that have a cloud recording. */
fun cloudDays(month: YearMonth) =
    cloudRecords().map { it["startTime"].asString }.filter { it.startsWith(month.toString()) }.map { it.take(10).replace("-", "") }.toSet()

class CloudVideoTest : AppTest() {

    @Test
    fun browsePlayAndDeleteCloudRecordings() {
        val main = main()
        until("own helmets") { main.findViewById<TabLayout>(R.id.own_tab).tabCount > 0 }
        main.click(R.id.cloud_video_tv)
        val helmets = next(CloudVideoListActivity::class.java)
        // The list screen holds two fragments, and the first one lists the own helmets.
        until("helmet tabs") { helmets.supportFragmentManager.fragments.size == 2 }
        val own = helmets.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        until("helmet rows") { own.row(0) != null }
        assertEquals("1号头盔", own.row(0)!!.textOf(R.id.name_tv))
        own.row(0)!!.performClick()

        val screen = next(VideoCloudActivity::class.java)
        val calendar = screen.findViewById<CalendarView>(R.id.calendar_view)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val now = YearMonth.now()
        // Marks are keyed yyyyMMdd and must equal exactly the days that have HM1001 recordings.
        until("marks of $now") { calendar.schemes.keys == cloudDays(now) }
        screen.click(R.id.month_back_iv)
        val last = now.minusMonths(1)
        until("marks of $last") { calendar.schemes.keys == cloudDays(last) }
        // The header shows the year and the unpadded month after stepping back.
        assertEquals("${last.year}年${last.monthValue}月", screen.textOf(R.id.date_tv))
        screen.click(R.id.month_next_iv)
        until("marks of $now again") { calendar.schemes.keys == cloudDays(now) }

        // the 1st: its one recording, played
        calendar.tap(now, 1)
        // Tapping the 1st loads its recordings, and the row is awaited before it is read.
        until("recording row") { list.row(0) != null }
        // single fails the test unless exactly one record starts on the 1st.
        val record = cloudRecords().single { it["startTime"].asString.startsWith(now.atDay(1).toString()) }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("10:00:00 - 10:10:00", list.row(0)!!.textOf(R.id.name_tv))
        assertEquals("30MB", list.row(0)!!.textOf(R.id.size_tv))
        list.row(0)!!.findViewById<View>(R.id.play_iv).performClick()
        assertEquals(record["avAddress"].asString, played())

        // swipe the row open, delete, confirm: gone on the server, in the list and on the calendar
        val row = list.row(0) as SlideLayout
        // Touches run at mid-height: down at x=300, moves to 250 and then 100, up at 100. This
        // 200px leftward drag must leave the row scrolled open.
        val y = row.height / 2f
        for ((a, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0))
        assertTrue(row.scrollX > 0)
        row.findViewById<View>(R.id.slide_menu).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_main_sure_tv).performClick()
        until("deleted") { toast() == app.getString(R.string.delete_cloud_video_succeed) }
        // The record must be gone from the gateway state, matched by record id.
        assertNull(cloudRecords().find { it["avDeviceRecordId"] == record["avDeviceRecordId"] })
        until("row gone") { list.row(0) == null }
        assertEquals(0, list.adapter!!.itemCount)
        until("mark gone") { calendar.schemes.keys == cloudDays(now) }
        // The 1st had only that recording, so no mark key ending in 01 may remain.
        assertTrue(calendar.schemes.keys.none { it.endsWith("01") })
    }
}
