/*
 * Tests the IM link to the helmets and the online check. Around each test the class registers
 * itself on EventBus and collects every CommandEvent, so replies to commands sent through
 * IMUtils.sendCommand can be checked in the order they arrive. connected() opens the main screen
 * and waits for the stored userId, which the tests take as the sign that IM is connected.
 */
package com.renromex.helmetclient.main

import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.rongcloud.CommandEvent
import com.renromex.helmetclient.rongcloud.IMUtils
import com.util.SPUtils
import gateway.Gateway
import io.rong.imlib.RongIMClient
import io.rong.message.TextMessage
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Issue 5, jobs 3 and 4: the IM link to the helmets; their online state. */
class ImLinkTest : AppTest() {

    /**
     * Filled by on() from EventBus; JUnit makes a new instance for each test, so each test starts
     * with an empty list.
     */
    private val events = mutableListOf<CommandEvent>()

    @Subscribe
    fun on(event: CommandEvent) {
        events.add(event)
    }

    @Before
    fun listen() {
        // Registration comes before any command so no reply is missed; stop() undoes it after each
        // test.
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() = EventBus.getDefault().unregister(this)

    private fun connected() {
        main()
        until("IM connected") { SPUtils.getInstance().getString("userId") == "10001" }
    }

    @Test
    fun mainScreenConnectsImAndCommandsGoOutOnlyWhileConnected() {
        // Sent before the link is up; the checks that follow show recording still on, so this
        // command had no effect.
        IMUtils.sendCommand("HM1001", "command_record_stop")
        connected()
        assertEquals("10001", RongIMClient.getInstance().currentUserId)
        assertTrue(Gateway.recording("HM1001"))
        IMUtils.sendCommand("HM1001", "command_record_stop")
        until("recording stopped") { !Gateway.recording("HM1001") }
        IMUtils.sendCommand("HM1001", "command_wifi_status")
        until("reply") { events.isNotEmpty() }
        assertEquals(CommandEvent.COMMAND_WIFI_STATUS, events[0].command)
        // The wifi_status reply carries its answer in the TextMessage's extra, here the text true.
        assertEquals("true", (events[0].conent as TextMessage).extra)
    }

    @Test
    fun imManagerMapsEachHelmetReplyToItsCommandCode() {
        connected()
        // Five commands are sent in a row, and their replies must arrive as codes 2 to 6 in the
        // order sent.
        for ((command, extra) in listOf("command_video_catalog" to "", "command_wifi_catalog" to "",
                "command_wifi_status" to "", "command_wifi_connect" to """{"ssid":"Site-Office","password":"office2024"}""",
                "command_file_upload" to "/sdcard/DCIM/REC_0001.mp4")) IMUtils.sendCommand("HM1001", command, extra)
        until("replies") { events.size == 5 }
        assertEquals(listOf(2, 3, 4, 5, 6), events.map { it.command })
    }

    @Test
    fun onlineStateComesFromTheSignedCheck() {
        // Calls the check directly first: status 1 for HM1001 and 0 for HM1002, which the main
        // screen then shows on its two tabs.
        assertEquals("1", runBlocking { CheckOnline.isOnline("HM1001") }!!.body()!!.status)
        assertEquals("0", runBlocking { CheckOnline.isOnline("HM1002") }!!.body()!!.status)
        val main = main()
        val tabs = main.findViewById<TabLayout>(R.id.own_tab)
        until("first helmet online") { tabs.tabCount == 2 && main.textOf(R.id.online_tv) == "在线" && main.textOf(R.id.battery_tv) == "86 %" }
        tabs.getTabAt(1)!!.select()
        until("second helmet offline") { main.textOf(R.id.online_tv) == "离线" && main.textOf(R.id.battery_tv) == "40 %" }
        assertEquals("未录像", main.textOf(R.id.recording_tv))
        // A video call to the offline second helmet is refused with a toast and no call.
        main.click(R.id.video_call_tv)
        assertEquals("设备不在线", toast())
    }
}
