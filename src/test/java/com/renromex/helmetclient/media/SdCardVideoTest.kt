/*
 * Tests the SD-card recordings screen of HM1001: the calendar marks for each month, taken from the
 * helmet's sd list in the gateway state, the clips of a tapped day, and uploads to the cloud. An
 * upload is started, another day is viewed while it runs, and back on the 1st the row has become a
 * cloud row that plays the uploaded record. A catalog is then posted on EventBus by hand to supply
 * clips whose upload must fail. Finally the cloud screen of the same helmet must list the uploaded
 * recording next to the older one.
 */
package com.renromex.helmetclient.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.rongcloud.CommandEvent
import com.renromex.helmetclient.ui.device.VideoCatalogActivity
import com.renromex.helmetclient.ui.device.VideoCloudActivity
import com.renromex.helmetclient.view.calendarview.CalendarView
import gateway.Gateway
import io.rong.message.TextMessage
import java.time.YearMonth
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SdCardVideoTest : AppTest() {

    /** Calendar mark keys of the days of [month] with a recording on HM1001's SD card. */
    private fun sdDays(month: YearMonth) = Gateway.state().getAsJsonArray("helmets").map { it.asJsonObject }
        .single { it["avDeviceNum"].asString == "HM1001" }.getAsJsonArray("sd").map { it.asJsonObject["start"].asString }
        .filter { it.startsWith(month.toString()) }.map { it.take(10).replace("-", "") }.toSet()

    @Test
    fun sdRecordingsByDayUploadAndPlay() {
        val info = helmetDetails()
        until("online") { info.textOf(R.id.online_tv) == app.getString(R.string.online) }
        info.click(R.id.sd_tv)
        // The catalog screen is recreated straight away, and the new instance is used for the rest
        // of the test.
        val sdScreen = screens.getValue(next(VideoCatalogActivity::class.java)).recreate() // turned by the user
        val sd = sdScreen.get() as VideoCatalogActivity
        val calendar = sd.findViewById<CalendarView>(R.id.calendar_view)
        val list = sd.findViewById<RecyclerView>(R.id.recycler_view)
        val now = YearMonth.now()
        until("SD marks") { calendar.schemes.keys == sdDays(now) }
        sd.click(R.id.month_back_iv)
        until("SD marks of last month") { calendar.schemes.keys == sdDays(now.minusMonths(1)) }
        sd.click(R.id.month_next_iv)
        until("SD marks again") { calendar.schemes.keys == sdDays(now) }

        // the card's last day, then the 1st with two recordings
        calendar.tap(now, 2)
        // The 2nd has one clip; the 1st has two, listed in time order.
        until("row of the 2nd") { list.row(0) != null }
        assertEquals(listOf("08:30:00 - 09:00:00"), rows(list).map { it.textOf(R.id.name_tv) })
        calendar.tap(now, 1)
        until("rows of the 1st") { list.adapter!!.itemCount == 2 && list.row(1) != null }
        assertEquals(listOf("09:00:00 - 09:30:00", "14:00:00 - 14:20:00"), rows(list).map { it.textOf(R.id.name_tv) })

        // upload the first and look at the 2nd meanwhile: the helmet uploads it, the 1st's row turns into a cloud row that plays
        val upload = list.row(0)!!.findViewById<LinearLayout>(R.id.upload_btn)
        upload.performClick()
        // The button's first child must show the uploading text right after the click.
        assertEquals(app.getString(R.string.uploading), (upload.getChildAt(0) as TextView).text)
        calendar.tap(now, 2)
        // The upload result arrives while the 2nd is shown, and the 2nd's row stays an SD row.
        until("upload status") { toast() == app.getString(R.string.upload_succeed) }
        assertEquals(View.VISIBLE, list.row(0)!!.findViewById<View>(R.id.sd_lay).visibility)
        calendar.tap(now, 1)
        until("cloud row") { list.row(0)!!.findViewById<View>(R.id.cloud_lay).visibility == View.VISIBLE }
        // Matched by file name, REC_0002.mp4 is the cloud record made from the 1st's uploaded
        // clip.
        val record = cloudRecords().single { it["fileName"].asString == "REC_0002.mp4" }
        assertEquals("09:00:00 - 09:30:00", list.row(0)!!.textOf(R.id.cloud_name_tv))
        assertEquals(View.VISIBLE, list.row(1)!!.findViewById<View>(R.id.sd_lay).visibility)
        list.row(0)!!.findViewById<View>(R.id.play_iv).performClick()
        assertEquals(record["avAddress"].asString, played())

        // another day's clip in the reused row offers its upload again
        calendar.tap(now, 2)
        // The 2nd's single row may reuse the view that just showed a cloud row, so it must switch
        // back to the SD layout.
        until("row of the 2nd") { list.adapter!!.itemCount == 1 && list.row(0)!!.findViewById<View>(R.id.sd_lay).visibility == View.VISIBLE }
        val again = list.row(0)!!.findViewById<LinearLayout>(R.id.upload_btn)
        assertEquals("上传" to true, (again.getChildAt(0) as TextView).text.toString() to again.isEnabled)
        again.performClick()
        until("second upload") { cloudRecords().any { it["fileName"].asString == "REC_0004.mp4" } }
        until("cloud row") { list.row(0)!!.findViewById<View>(R.id.cloud_lay).visibility == View.VISIBLE }

        // a new catalog where an empty-directory entry splits the 1st shows its three clips; an upload the helmet can't do fails
        val day = now.atDay(1).toString().replace("-", "")
        // Builds the entry for clip n, named Xn.mp4 and dated the 1st of this month.
        val clip = { n: Int -> """{"name":"X$n.mp4","path":"/sdcard/DCIM/X$n.mp4","dir":"$day","year":${now.year},"month":${now.monthValue},"day":1}""" }
        calendar.tap(now, 1)
        // Posted as if it were a helmet reply; the entry with an empty dir sits between the clips,
        // and the two clips after it must still show.
        EventBus.getDefault().post(CommandEvent(CommandEvent.COMMAND_VIDEO_CATALOG,
            TextMessage.obtain("command_video_catalog").apply { extra = "[${clip(1)},{\"dir\":\"\"},${clip(2)},${clip(3)}]" }))
        until("clips of the 1st") { list.adapter!!.itemCount == 3 && list.row(2) != null }
        // The helmet cannot upload X1, so a failure toast is expected.
        list.row(0)!!.findViewById<View>(R.id.upload_btn).performClick()
        until("upload failed") { toast() == app.getString(R.string.upload_failed) }
        // closed, the screen hears no more helmet messages
        sdScreen.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(sd))

        // the uploaded recording is among the helmet's cloud recordings
        info.click(R.id.cloud_video_tv)
        val cloud = next(VideoCloudActivity::class.java)
        val cloudList = cloud.findViewById<RecyclerView>(R.id.recycler_view)
        until("cloud marks") { cloud.findViewById<CalendarView>(R.id.calendar_view).schemes.keys == cloudDays(now) }
        cloud.findViewById<CalendarView>(R.id.calendar_view).tap(now, 1)
        until("cloud rows of the 1st") { cloudList.adapter!!.itemCount == 2 && cloudList.row(1) != null }
        // Sorted, because the order of the cloud list is not what is checked here; the 09:00
        // upload sits beside the 10:00 recording that was already there.
        assertEquals(listOf("09:00:00 - 09:30:00", "10:00:00 - 10:10:00"), rows(cloudList).map { it.textOf(R.id.name_tv) }.sorted())
    }

    /**
     * Covers every adapter position; row() lays out only 2000px, so a row outside that makes the
     * !! throw.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.row(it)!! }
}
