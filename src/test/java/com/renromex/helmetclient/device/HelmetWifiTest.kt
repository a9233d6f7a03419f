/*
 * Drives the helmet Wi-Fi flow from the main screen into the device details and on to the network
 * list. There it turns the helmet's Wi-Fi off and on, joins a network with a password and then
 * rejoins a network whose password is saved. Each step acts on the UI and then checks both the
 * screens and the gateway's helmet state, read through helmet(), so the app and the server must
 * agree. The list and connect screens are recreated right after opening, and all later steps use
 * the recreated instances.
 */
package com.renromex.helmetclient.device

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.WifiConnectActivity
import com.renromex.helmetclient.ui.device.WifiListActivity
import com.util.SPUtils
import gateway.Gateway
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class HelmetWifiTest : AppTest() {

    /**
     * Reads HM1001 from the gateway's helmets array on every call, so each check sees the current
     * state; first throws if the entry is missing.
     */
    private fun helmet() = Gateway.state().getAsJsonArray("helmets").map { it.asJsonObject }.first { it["avDeviceNum"].asString == "HM1001" }

    private fun rows(rv: RecyclerView): List<View> {
        // A RecyclerView creates its child rows only once it is measured and laid out; only rows
        // that fit in 1080x1920 become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.name_tv).text.toString()

    @Test
    fun setsUpTheHelmetWifi() {
        val main = main()
        val online = app.getString(R.string.online)
        until("IM and HM1001 online") { SPUtils.getInstance().getString("userId") == "10001" && main.textOf(R.id.online_tv) == online }
        main.click(R.id.more_setting_tv)
        val info = next(DeviceInfoActivity::class.java)
        until("online") { info.textOf(R.id.online_tv) == online }
        info.click(R.id.wifi_tv)
        // The controller kept in screens for the just-opened list is recreated, and get() returns
        // the new activity, which the rest of the test uses.
        val wifi = screens.getValue(next(WifiListActivity::class.java)).recreate().get() as WifiListActivity // turned by the user
        val rv = wifi.findViewById<RecyclerView>(R.id.recycler_view)
        // Row order must match exactly: Site-Office, Site-Guest, Phone-Hotspot.
        until("networks") { rows(rv).map(::name) == listOf("Site-Office", "Site-Guest", "Phone-Hotspot") }
        assertEquals("Site-Office", wifi.textOf(R.id.connected_name_tv))
        val sw = wifi.findViewById<Switch>(R.id.wifi_sw)

        // the switch turns the helmet's Wi-Fi off, then on: the list is fetched again
        sw.performClick()
        // One click turns Wi-Fi off, and the wait needs both the gateway flag and the switch to
        // show it.
        until("off") { !helmet()["wifiOn"].asBoolean && !sw.isChecked }
        // Keeps the current adapter so the next wait can require a different instance, which shows
        // the list was fetched again and not just redrawn.
        val before = rv.adapter
        sw.performClick()
        until("on, list again") { helmet()["wifiOn"].asBoolean && sw.isChecked && rv.adapter !== before && rows(rv).size == 3 }

        // no saved password: the connect screen, turned by the user; the password shown as text; a wrong password, then the right one
        rows(rv).first { name(it) == "Site-Guest" }.performClick()
        val screen = screens.getValue(next(WifiConnectActivity::class.java)).recreate()
        val connect = screen.get() as WifiConnectActivity
        connect.click(R.id.pwd_visibility_iv)
        // Masking with TYPE_MASK_CLASS drops variation flags such as the password flag, so the
        // check holds whenever the class is plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, connect.findViewById<EditText>(R.id.pwd_et).inputType and InputType.TYPE_MASK_CLASS)
        connect.text(R.id.pwd_et, "guest0000")
        connect.click(R.id.connect_btn)
        until("wrong password") { toast() == app.getString(R.string.enter_pwd_error) }
        // A wrong password must leave the connect screen open for another try.
        assertFalse(connect.isFinishing)
        connect.text(R.id.pwd_et, "guest8888")
        connect.click(R.id.connect_btn)
        until("connected") { connect.isFinishing && wifi.textOf(R.id.connected_name_tv) == "Site-Guest" }
        assertEquals("Site-Guest", helmet()["connected"].asString)
        // Taking the recreated screen through pause, stop and destroy lets the next check confirm
        // that it unregisters from EventBus on teardown.
        screen.pause().stop().destroy()
        assertFalse(EventBus.getDefault().isRegistered(connect))

        // a saved password connects directly
        rows(rv).first { name(it) == "Site-Office" }.performClick()
        // No connect screen is awaited here: with the saved password, tapping the row switches
        // networks directly, which shows in the list header and on the gateway.
        until("back on Site-Office") { wifi.textOf(R.id.connected_name_tv) == "Site-Office" }
        assertEquals("Site-Office", helmet()["connected"].asString)
    }
}
