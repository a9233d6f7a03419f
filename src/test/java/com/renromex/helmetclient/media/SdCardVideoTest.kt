package com.renromex.helmetclient.media

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.ui.device.VideoCatalogActivity
import com.renromex.helmetclient.ui.device.VideoCloudActivity
import com.renromex.helmetclient.view.calendarview.CalendarView
import gateway.Gateway
import java.time.YearMonth
import org.junit.Assert.assertEquals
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
        val sd = next(VideoCatalogActivity::class.java)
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
        until("row of the 2nd") { list.row(0) != null }
        assertEquals(listOf("08:30:00 - 09:00:00"), rows(list).map { it.textOf(R.id.name_tv) })
        calendar.tap(now, 1)
        until("rows of the 1st") { list.adapter!!.itemCount == 2 && list.row(1) != null }
        assertEquals(listOf("09:00:00 - 09:30:00", "14:00:00 - 14:20:00"), rows(list).map { it.textOf(R.id.name_tv) })

        // upload the first: the helmet uploads it, the row turns into a cloud row that plays
        val upload = list.row(0)!!.findViewById<LinearLayout>(R.id.upload_btn)
        upload.performClick()
        assertEquals(app.getString(R.string.uploading), (upload.getChildAt(0) as TextView).text)
        until("upload status") { toast() == app.getString(R.string.upload_succeed) }
        until("cloud row") { list.row(0)!!.findViewById<View>(R.id.cloud_lay).visibility == View.VISIBLE }
        val record = cloudRecords().single { it["fileName"].asString == "REC_0002.mp4" }
        assertEquals("09:00:00 - 09:30:00", list.row(0)!!.textOf(R.id.cloud_name_tv))
        assertEquals(View.VISIBLE, list.row(1)!!.findViewById<View>(R.id.sd_lay).visibility)
        list.row(0)!!.findViewById<View>(R.id.play_iv).performClick()
        assertEquals(record["avAddress"].asString, played())

        // another day's clip in the reused row offers its upload again
        calendar.tap(now, 2)
        until("row of the 2nd") { list.adapter!!.itemCount == 1 && list.row(0)!!.findViewById<View>(R.id.sd_lay).visibility == View.VISIBLE }
        val again = list.row(0)!!.findViewById<LinearLayout>(R.id.upload_btn)
        assertEquals("上传" to true, (again.getChildAt(0) as TextView).text.toString() to again.isEnabled)
        again.performClick()
        until("second upload") { cloudRecords().any { it["fileName"].asString == "REC_0004.mp4" } }
        until("cloud row") { list.row(0)!!.findViewById<View>(R.id.cloud_lay).visibility == View.VISIBLE }

        // the uploaded recording is among the helmet's cloud recordings
        info.click(R.id.cloud_video_tv)
        val cloud = next(VideoCloudActivity::class.java)
        val cloudList = cloud.findViewById<RecyclerView>(R.id.recycler_view)
        until("cloud marks") { cloud.findViewById<CalendarView>(R.id.calendar_view).schemes.keys == cloudDays(now) }
        cloud.findViewById<CalendarView>(R.id.calendar_view).tap(now, 1)
        until("cloud rows of the 1st") { cloudList.adapter!!.itemCount == 2 && cloudList.row(1) != null }
        assertEquals(listOf("09:00:00 - 09:30:00", "10:00:00 - 10:10:00"), rows(cloudList).map { it.textOf(R.id.name_tv) }.sorted())
    }

    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.row(it)!! }
}
