/*
 * Checks the teleconference screen. It lists helmets, and only online ones have an enabled tick
 * box. It refuses to start with none ticked or with only one ticked, and with two ticked it sends
 * one invite and starts a video call. The call is checked through RongCallKit's last media type
 * and user ids, and the invite through the gateway's recorded signals.
 */
package com.renromex.helmetclient.device

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.ui.device.TeleconferenceActivity
import gateway.Gateway
import io.rong.callkit.RongCallKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TeleconferenceTest : AppTest() {

    /**
     * Measures and lays out the list at 1080x1920 so its rows exist as children before they are
     * read.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    @Test
    fun startsAVideoCallWithTheTickedHelmets() {
        val main = main()
        main.click(R.id.teleconference_tv)
        val conf = next(TeleconferenceActivity::class.java)
        val rv = conf.findViewById<RecyclerView>(R.id.recycler_view)
        // own HM1001 (online), HM1002 (offline), authorised HM1003 (online)
        until("helmets") { rows(rv).size == 3 }
        // Holds the views from this layout pass; the later ticks go through these same views.
        val rows = rows(rv)
        assertEquals(listOf("1号头盔", "2号头盔", "李娜的头盔"), rows.map { it.findViewById<TextView>(R.id.name_tv).text.toString() })
        // Only the offline second helmet, HM1002, has a disabled box.
        assertEquals(listOf(true, false, true), rows.map { it.findViewById<CheckBox>(R.id.select_cb).isEnabled })

        conf.click(R.id.start_btn)
        assertEquals(app.getString(R.string.please_select_attendance_helmet), toast())
        rows[0].findViewById<CheckBox>(R.id.select_cb).performClick()
        conf.click(R.id.start_btn)
        assertEquals(app.getString(R.string.please_select_attendance_helmet_min), toast())
        // a refresh of the list (as after an online check) keeps the tick
        rv.adapter!!.notifyDataSetChanged()
        // A fresh layout after notifyDataSetChanged rebinds row 0, which must still be ticked, so
        // the selection is kept with the data and not only in the view.
        assertTrue(rows(rv)[0].findViewById<CheckBox>(R.id.select_cb).isChecked)
        rows[2].findViewById<CheckBox>(R.id.select_cb).performClick()
        conf.click(R.id.start_btn)
        // The two ticked ids are joined into one comma-separated toUserId in a single signal.
        until("invite") { Gateway.signals().size == 1 }
        assertEquals(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, RongCallKit.getLastMediaType())
        assertEquals(listOf("HM1001", "HM1003"), RongCallKit.getLastUserIds())
        assertEquals("HM1001,HM1003", Gateway.signals()[0]["toUserId"])
    }
}
