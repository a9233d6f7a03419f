/*
 * Tests for helmet calls started from the main screen and the details screen. Gateway.signals()
 * records each sent call signal, and RongCallKit exposes the last call's media type, target ids
 * and signal result. One test holds the Gateway class lock while it switches tabs, so answers for
 * another helmet arrive late. It checks that they neither overwrite the shown helmet nor redirect
 * a call. Without a plan or data, a call opens a dialog that leads to ordering; a send with no
 * network reports -1.
 */
package com.renromex.helmetclient.device

import android.os.Looper
import android.widget.TextView
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.rongcloud.CheckOnline
import com.renromex.helmetclient.ui.device.BuyComboFlowActivity
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.rongcloud.CallSignalSender
import com.util.SPUtils
import io.rong.calllib.IRongCallSignalSender
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import gateway.Gateway
import io.rong.callkit.RongCallKit
import okhttp3.OkHttpClient
import io.rong.callkit.RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO
import io.rong.callkit.RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HelmetCallTest : AppTest() {

    @Test
    fun callsTheHelmetFromTheMainScreenAndItsDetails() {
        val main = main()
        val online = app.getString(R.string.online)
        // Calling needs both the IM login (stored userId) and the helmet shown as online, so both
        // are awaited.
        until("IM and HM1001 online") { SPUtils.getInstance().getString("userId") == "10001" && main.textOf(R.id.online_tv) == online }
        main.click(R.id.video_call_tv)
        // One recorded signal and a last result of 0 mark a sent invite.
        until("video invite") { Gateway.signals().size == 1 && RongCallKit.getLastSignalResult() == 0 }
        assertEquals(CALL_MEDIA_TYPE_VIDEO, RongCallKit.getLastMediaType())
        assertEquals(listOf("HM1001"), RongCallKit.getLastUserIds())

        main.click(R.id.more_setting_tv)
        val info = next(DeviceInfoActivity::class.java)
        until("online") { info.textOf(R.id.online_tv) == online }
        info.click(R.id.call_voice_tv)
        until("voice invite") { Gateway.signals().size == 2 && RongCallKit.getLastSignalResult() == 0 }
        assertEquals(CALL_MEDIA_TYPE_AUDIO, RongCallKit.getLastMediaType())
        val invite = Gateway.signals()[1]
        assertEquals("10001", invite["fromUserId"])
        assertEquals("HM1001", invite["toUserId"])
        // The invite content names the audio media type.
        assertTrue(invite["content"]!!.contains("CALL_MEDIA_TYPE_AUDIO"))
    }

    @Test
    fun aLateAnswerForTheTabLeftKeepsToItsHelmet() {
        val main = main()
        val online = app.getString(R.string.online)
        until("IM, HM1001 online") { SPUtils.getInstance().getString("userId") == "10001" && main.textOf(R.id.online_tv) == online && main.textOf(R.id.battery_tv) == "86 %" }
        val tabs = main.findViewById<TabLayout>(R.id.own_tab)
        val looper = shadowOf(Looper.getMainLooper())
        synchronized(Gateway::class.java) { tabs.getTabAt(1)!!.select(); looper.idle() } // HM1002 (offline) asked
        // CheckOnline's private client is read by reflection to see when its requests for the
        // other helmet have finished.
        val http = CheckOnline::class.java.getDeclaredField("mHttpClient").apply { isAccessible = true }.get(null) as OkHttpClient
        while (http.dispatcher().runningCallsCount() > 0) Thread.sleep(5) // its answers wait on the main thread
        Thread.sleep(200)
        synchronized(Gateway::class.java) { // back on HM1001 before they are handled, HM1001's own answers still to come
            tabs.getTabAt(0)!!.select()
            // idle() runs the late answers already queued on the main thread. The assert then
            // checks they left the first helmet's status and battery unchanged.
            looper.idle()
            assertEquals(listOf(online, "86 %"), listOf(main.textOf(R.id.online_tv), main.textOf(R.id.battery_tv)))
            main.click(R.id.video_call_tv)
        }
        // The invite must still target the first helmet.
        until("video invite") { Gateway.signals().size == 1 && RongCallKit.getLastUserIds() == listOf("HM1001") }
    }

    @Test
    fun withoutPlanOrDataTheDialogOffersOneOrADataPack() {
        // 10002's first helmet HM1003 is online, its plan expired
        val main = main("tok-10002")
        until("HM1003 online") { main.textOf(R.id.online_tv) == app.getString(R.string.online) }
        main.click(R.id.video_call_tv)
        // Calling an online helmet whose plan expired opens a dialog instead of a call.
        until("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.combo_null), dialog.findViewById<TextView>(R.id.dialog_main_message_tv).text.toString())
        dialog.findViewById<TextView>(R.id.dialog_main_sure_tv).performClick()
        // Confirming opens the plan list for that helmet.
        assertEquals("HM1003", next(ComboGoodsActivity::class.java).intent.getStringExtra("device_num"))

        // HM1004 has a plan with its data used up
        val tabs = main.findViewById<TabLayout>(R.id.own_tab)
        tabs.getTabAt(1)!!.select()
        main.click(R.id.video_call_tv)
        // The second dialog is told apart from the first by identity.
        until("data pack dialog") { ShadowDialog.getLatestDialog().let { it !== dialog && it.isShowing } }
        val flowDialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.combo_flow_null), flowDialog.findViewById<TextView>(R.id.dialog_main_message_tv).text.toString())
        flowDialog.findViewById<TextView>(R.id.dialog_main_sure_tv).performClick()
        assertEquals("HM1004", next(BuyComboFlowActivity::class.java).intent.getStringExtra("device_num"))
        // No signal was sent in either case.
        assertTrue(Gateway.signals().isEmpty())
    }

    @Test
    fun aSignalWithNoNetworkIsReportedAsAnError() {
        var result: Int? = null
        val invite = Message.obtain("HM1001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("invite")).apply { objectName = "RC:VCInvite" }
        SPUtils.getInstance().put("userId", "10001")
        // an interrupted thread cannot read the hosts file: the host does not resolve, as with no network
        Thread.currentThread().interrupt()
        // result is read right after the call returns, so the error callback must run before
        // sendSignal returns.
        CallSignalSender().sendSignal(mutableListOf("HM1001"), invite, "", "", object : IRongCallSignalSender.SendSignalCallback {
            override fun onSuccess() { result = 0 }
            override fun onError(code: Int) { result = code }
        })
        // Clears the interrupt flag so later code in this thread is not interrupted.
        Thread.interrupted()
        assertEquals(-1, result)
    }
}
