/*
 * Drives the helmet details screen and the screens it opens, checking what they show against the
 * JSON that Gateway.state() and helmetState() report. Most tests reach the details through
 * details(), which waits for the main screen's two own-helmet tabs, selects one and builds
 * DeviceInfoActivity from the intent that was started. Started screens are read from Robolectric's
 * queue of started intents, and each read removes one, so tests must take them in the order the
 * clicks produced them. Results go back through returnTo() on each finished screen, innermost
 * first, before the caller's text is checked.
 */
package com.renromex.helmetclient

import android.content.Intent
import android.view.View
import android.widget.Switch
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.main.pull
import com.renromex.helmetclient.ui.device.ChangeDeviceNameActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.DeviceMoreSettingActivity
import com.renromex.helmetclient.ui.device.MyDeviceActivity
import gateway.Gateway
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** Helmet details, their buttons, more settings (cloud recording) and rename. */
class DeviceInfoTest : AppTest() {

    @Test
    fun detailsShowThePlanAndEachButtonOpensItsScreen() {
        val info = details(0)
        // Tab 0 is HM1001, online with a plan; waiting on these three texts makes sure the details
        // have arrived before the figures below are read.
        until("details") { info.textOf(R.id.combo_tv) == "基础套餐" && info.textOf(R.id.online_tv) == "在线" && info.textOf(R.id.battery_tv) == "86 %" }
        // HM1001: 5 GB plan + 1 GB pack = 6144 MB, 1536 + 200 MB used
        assertEquals("1.70", info.textOf(R.id.used_tv))
        // Remaining is the plan total less the used amount: 6144 − 1736 = 4408 MB, and 4408 / 1024
        // ≈ 4.30; the used figure is 1736 / 1024 ≈ 1.70.
        assertEquals("4.30", info.textOf(R.id.surplus_tv))
        // The expected validity text is built from order 9001's failureTime in the gateway's state
        // rather than fixed in the test; first() throws if that order is absent.
        val order = Gateway.state().getAsJsonArray("orders").map { it.asJsonObject }.first { it["orderId"].asString == "9001" }
        assertEquals(app.getString(R.string.valid_until, order["failureTime"].asString), info.textOf(R.id.valid_tv))
        // Only today's minutes for HM1001 count, keyed by the ISO date from LocalDate.now(); a day
        // with no entry is expected to show 0.
        val minutes = Gateway.state()["usage"].asJsonObject["HM1001"].asJsonObject[LocalDate.now().toString()]?.asInt ?: 0
        assertEquals(app.getString(R.string.work_times, minutes), info.textOf(R.id.work_time_tv))

        // Each button maps to an activity name under ui.device, and every one must carry the
        // helmet number in device_num; started() takes one intent per click, so each pass sees its
        // own.
        for ((id, screen) in listOf(R.id.buy_combo_tv to "ComboGoods", R.id.buy_flow_tv to "BuyComboFlow", R.id.sd_tv to "VideoCatalog",
                R.id.cloud_video_tv to "VideoCloud", R.id.work_locus_tv to "DeviceLocation", R.id.wifi_tv to "WifiList", R.id.use_analysis_tv to "UseAnalyse")) {
            info.click(id)
            val i = started()
            assertEquals("com.renromex.helmetclient.ui.device.${screen}Activity", i.component!!.className)
            assertEquals("HM1001", i.getStringExtra("device_num"))
        }
        // The share button passes the helmet's id, 101, instead of its number, while more settings
        // passes the whole Device parcelable.
        info.click(R.id.device_auth_tv)
        assertEquals("101", started().getStringExtra("device_id"))
        info.click(R.id.more_setting_tv)
        assertEquals("HM1001", started().getParcelableExtra<Device>("device")!!.avDeviceNum)
    }

    @Test
    fun anOfflineHelmetRefusesTheOnlineOnlyButtons() {
        val info = details(1)
        until("offline, no plan") { info.textOf(R.id.online_tv) == "离线" && info.textOf(R.id.combo_tv) == app.getString(R.string.user_not_combo) }
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.buy_combo_tv).visibility)
        // Each online-only button must give the not-online toast and start nothing; the pass
        // through until { true } comes before the check that no screen was queued.
        for (id in listOf(R.id.sd_tv, R.id.wifi_tv, R.id.call_video_tv, R.id.call_voice_tv)) {
            info.click(id)
            assertEquals(app.getString(R.string.device_not_online), toast())
            until { true }
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun cloudRecordingSwitchReachesTheServerAndTheHelmet() {
        val info = details(0)
        // Settings are opened only once the IM client reports CONNECTED, so both effects of the
        // switch, on the server and on the helmet's turnOnRecording flag, can be checked.
        until("IM") { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        info.click(R.id.more_setting_tv)
        val more = nextScreen(DeviceMoreSettingActivity::class.java)
        val switch = more.findViewById<Switch>(R.id.video_switch)
        // The switch loads checked, so the first click turns recording off and the second turns it
        // back on; the helmet's flag is held as the string "0" or "1".
        until("setting loaded") { switch.isChecked }
        switch.performClick()
        until("recording off") { !Gateway.recording("HM1001") && helmetState("HM1001")["turnOnRecording"].asString == "0" }
        switch.performClick()
        until("recording on") { Gateway.recording("HM1001") && helmetState("HM1001")["turnOnRecording"].asString == "1" }
    }

    @Test
    fun renameShowsOnTheDetailsAndTheList() {
        val main = main()
        // Two own helmets give three tiles in the list: one per helmet and the add tile.
        until("own helmets") { main.ownTabs().size == 2 }
        main.click(R.id.manage_iv)
        val list = nextScreen(MyDeviceActivity::class.java)
        until("tiles") { list.tiles().size == 3 }
        list.tileGrid().tap(0)
        val info = nextScreen(DeviceInfoActivity::class.java)
        info.click(R.id.more_setting_tv)
        val more = nextScreen(DeviceMoreSettingActivity::class.java)
        more.click(R.id.edit_iv)
        val change = nextScreen(ChangeDeviceNameActivity::class.java)
        assertEquals("1号头盔", change.textOf(R.id.name_et))
        change.text(R.id.name_et, " ")
        change.click(R.id.save_btn)
        assertEquals(app.getString(R.string.please_enter_the_device_name), toast())
        change.text(R.id.name_et, "巡检头盔")
        change.click(R.id.save_btn)
        until("saved") { change.isFinishing }
        assertEquals("巡检头盔", helmetState("HM1001")["avDeviceNote"].asString)
        // Results travel back one screen at a time, rename to settings to details to list, each
        // screen closed with up() before returnTo hands its result on.
        change.returnTo(more)
        assertEquals(app.getString(R.string.device_name2) + "巡检头盔", more.textOf(R.id.name_tv))
        more.up()
        more.returnTo(info)
        until("details renamed") { info.textOf(R.id.toolbar_title_tv) == "巡检头盔" }
        assertEquals(app.getString(R.string.device3, "巡检头盔"), info.textOf(R.id.name_tv))
        info.up()
        info.returnTo(list)
        until("list renamed") { list.tiles() == listOf("巡检头盔:在线", "2号头盔:离线", "+") }
    }

    @Test
    fun turnedDetailsKeepTheHelmetAndAFailedOnlineCheckShowsOffline() {
        val main = main()
        until("own helmets") { main.ownTabs().size == 2 }
        // The main screen's more-settings button opens the selected helmet's details, here
        // recreated as after a rotation.
        main.click(R.id.more_setting_tv)
        val info = nextScreenTurned(DeviceInfoActivity::class.java)
        until("details") { info.textOf(R.id.name_tv) == app.getString(R.string.device3, "1号头盔") && info.textOf(R.id.online_tv) == "在线" }
        val refresh = info.findViewById<SwipeRefreshLayout>(R.id.refresh)
        synchronized(Gateway::class.java) { // the gateway stops answering: the pulled check times out (20 s)
            pull(refresh)
            until { true } // the check is sent
            // 21 000 ms is one second past the 20 s timeout, so the check has failed before the
            // lock is released and the gateway answers again.
            Thread.sleep(21_000)
        }
        // After the failed check the helmet must read as offline and the refresh indicator must
        // have stopped.
        until("offline") { info.textOf(R.id.online_tv) == "离线" && !refresh.isRefreshing }
    }

    @Test
    fun renameOnTurnedSettingAndRenameScreens() {
        details(0).click(R.id.more_setting_tv)
        val more = nextScreenTurned(DeviceMoreSettingActivity::class.java)
        more.click(R.id.edit_iv)
        val change = nextScreenTurned(ChangeDeviceNameActivity::class.java)
        assertEquals("HM1001", change.textOf(R.id.no_tv))
        change.text(R.id.name_et, "巡检头盔")
        change.click(R.id.save_btn)
        until("saved") { change.isFinishing }
        assertEquals("巡检头盔", helmetState("HM1001")["avDeviceNote"].asString)
        change.returnTo(more)
        more.up()
        // After up(), the settings screen's result carries the new name under device_name.
        assertEquals("巡检头盔", shadowOf(more).resultIntent.getStringExtra("device_name"))
    }

    /** Details of own helmet [tab] (0: HM1001 online, 1: HM1002 offline), from the main screen. */
    private fun details(tab: Int): DeviceInfoActivity {
        val main = main()
        until("own helmets") { main.ownTabs().size == 2 }
        // The selected tab decides which helmet the more-settings button opens.
        main.findViewById<TabLayout>(R.id.own_tab).getTabAt(tab)!!.select()
        main.click(R.id.more_setting_tv)
        return nextScreen(DeviceInfoActivity::class.java)
    }

    private fun started(): Intent {
        var i: Intent? = null
        // Each read of nextStartedActivity removes one intent from the queue; the first non-null
        // one is kept.
        until("a screen") { shadowOf(app).nextStartedActivity.also { i = it } != null }
        return i!!
    }
}
