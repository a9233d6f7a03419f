/*
 * Follows a helmet from its details screen to share management, where shared users are listed,
 * looked up by mobile number, added through AuthUserActivity and revoked, and then checks the
 * other user's side. Each list state is read through rows(), which renders every row as name and
 * mobile, and compared once until has seen the expected list. Effects on the server are checked on
 * the grants in Gateway.state(), and results move from AuthUserActivity back to the management
 * screen with returnTo().
 */
package com.renromex.helmetclient

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.database.User
import com.renromex.helmetclient.ui.device.AuthManageActivity
import com.renromex.helmetclient.ui.device.AuthUserActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import gateway.Gateway
import org.junit.Assert.assertEquals
import org.junit.Test

/** Sharing a helmet: the users it is shared with, search and share, revoke, and the other user's view. */
class DeviceShareTest : AppTest() {

    @Test
    fun shareWithAUserAndRevoke() {
        val main = main()
        until("own helmets") { main.findViewById<TabLayout>(R.id.own_tab).tabCount == 2 }
        main.click(R.id.more_setting_tv)
        nextScreen(DeviceInfoActivity::class.java).click(R.id.device_auth_tv)
        val manage = nextScreen(AuthManageActivity::class.java)
        // HM1001 is shared with 10002 (state "1")
        until("shared users") { manage.rows() == listOf("李娜 13800000002") }
        // The row's avatar must also load into head_iv, not just its text.
        until("avatar") { manage.row(0).findViewById<ImageView>(R.id.head_iv).drawable != null }

        // Three bad searches, each with its own toast: an empty field, a seven-digit number, and a
        // well-formed number with no account, whose message is not one of the app's string
        // resources.
        for ((input, message) in listOf("" to app.getString(R.string.please_enter_mobile_number),
                "1380000" to app.getString(R.string.incorrect_input_of_mobile), "13900000000" to "用户不存在")) {
            manage.text(R.id.search_et, input)
            manage.click(R.id.search_iv)
            until(message) { toast() == message }
        }

        manage.text(R.id.search_et, "13800000003")
        manage.click(R.id.search_iv)
        val user = nextScreen(AuthUserActivity::class.java)
        // Searching a known number opens the user screen with that User parcelable, here user
        // 10003.
        assertEquals("10003", user.intent.getParcelableExtra<User>("user")!!.userId)
        assertEquals("强子", user.textOf(R.id.name_tv))
        assertEquals("13800000003", user.textOf(R.id.phone_tv))
        user.click(R.id.bind_tv)
        until("shared") { user.isFinishing }
        assertEquals(app.getString(R.string.auth_succeed), toast())
        user.returnTo(manage)
        // The new share is listed after the existing one, with the list's name text, which differs
        // from the name the user screen showed.
        until("both listed") { manage.rows() == listOf("李娜 13800000002", "王强 13800000003") }

        manage.row(0).findViewById<View>(R.id.cancel_btn).performClick()
        until("revoked") { manage.rows() == listOf("王强 13800000003") }
        assertEquals(app.getString(R.string.cancel_auth_succeed), toast())
        // Revoking keeps grant 503 in the gateway's state with empowerState "2" instead of
        // removing it.
        assertEquals("2", Gateway.state().getAsJsonArray("empowers").map { it.asJsonObject }
            .first { it["avDeviceEmpowerId"].asString == "503" }["empowerState"].asString)

        // 10003 logs in: HM1001 is among the authorised helmets
        com.util.SPUtils.getInstance().put("userToken", "")
        // The stored token was cleared just before this, so the login goes through the form as
        // 13800000003 instead of reusing the current session.
        val other = login("13800000003")
        until("authorised helmet") { other.textOf(R.id.device_tv1) == "1号头盔" }
    }

    @Test
    fun shareFromATurnedScreen() {
        val main = main()
        until("own helmets") { main.findViewById<TabLayout>(R.id.own_tab).tabCount == 2 }
        main.click(R.id.more_setting_tv)
        nextScreen(DeviceInfoActivity::class.java).click(R.id.device_auth_tv)
        val manage = nextScreen(AuthManageActivity::class.java)
        manage.text(R.id.search_et, "13800000003")
        manage.click(R.id.search_iv)
        // Only the user screen is recreated, as after a rotation; it must still show the found
        // user and share on click.
        val user = nextScreenTurned(AuthUserActivity::class.java)
        assertEquals("强子", user.textOf(R.id.name_tv))
        user.click(R.id.bind_tv)
        until("shared") { user.isFinishing }
        user.returnTo(manage)
        until("both listed") { manage.rows() == listOf("李娜 13800000002", "王强 13800000003") }
    }

    private fun Activity.row(i: Int) = findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(i)!!.itemView

    /** Each listed user as "name mobile". */
    private fun Activity.rows(): List<String> {
        val r = findViewById<RecyclerView>(R.id.recycler_view)
        // A hidden list counts as no rows; a row not yet laid out reads as "?".
        if (r.visibility != View.VISIBLE) return emptyList()
        return (0 until r.adapter!!.itemCount).map { i ->
            val v = r.findViewHolderForAdapterPosition(i)?.itemView ?: return@map "?"
            v.findViewById<TextView>(R.id.name_tv).text.toString() + " " + v.findViewById<TextView>(R.id.phone_tv).text
        }
    }
}
