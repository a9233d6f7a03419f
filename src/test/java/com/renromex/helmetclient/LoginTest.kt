/*
 * Covers signing in with an SMS code, the stored userToken, token renewal and expiry, logout, and
 * the agreement pages, checked through SPUtils and Gateway. Screens come from launcher(), login()
 * and main(), and next() follows the next started screen. Menu entries are reached by triggering
 * the toolbar's setting action and clicking inside the pop-up window it shows. page() checks what
 * an agreement screen shows and loads, and that the loaded asset carries the same title.
 */
package com.renromex.helmetclient

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.ui.agreement.AgreementActivity
import com.renromex.helmetclient.ui.login.LoginActivity
import com.util.SPUtils
import gateway.Gateway
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginTest : AppTest() {

    private fun token() = SPUtils.getInstance().getString("userToken")

    @Test
    fun launcherShowsTheLoginForm() {
        val login = launcher()
        assertNotNull(login.findViewById<EditText>(R.id.phone_et))
        assertNotNull(login.findViewById<EditText>(R.id.code_et))
        assertNotNull(login.findViewById<Button>(R.id.login_btn))
        // The agreement box starts unticked and the code button has a label.
        assertFalse(login.findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertTrue(login.textOf(R.id.get_code_tv).isNotEmpty())
    }

    @Test
    fun smsCodeLogsInAndTheTokenSkipsLoginNextTime() {
        val main = login()
        assertTrue(SPUtils.getInstance().getString("userToken").isNotEmpty())
        main.finish()
        // With a token stored, launching again goes straight to the main screen.
        launcher()
        next(MainActivity::class.java)
    }

    @Test
    fun loginMistakesShowTheirMessages() {
        val login = launcher()
        // A seven-digit number gets the enter-phone toast at once.
        login.text(R.id.phone_et, "1380000")
        login.click(R.id.get_code_tv)
        assertEquals(app.getString(R.string.enter_your_phone_number), toast())
        login.text(R.id.phone_et, "13800000001")
        login.click(R.id.get_code_tv)
        // After a valid number the code button counts down as digits followed by s and stays
        // disabled; the code sent is read back from the gateway.
        until("countdown") { login.textOf(R.id.get_code_tv).matches(Regex("\\d+s")) }
        assertFalse(login.findViewById<View>(R.id.get_code_tv).isEnabled)
        val code = Gateway.lastSmsCode("13800000001")!!
        login.text(R.id.code_et, code)
        login.click(R.id.login_btn)
        // The right code is refused until the agreement box is ticked; then a code containing a
        // letter is refused with the enter-code toast.
        assertEquals(app.getString(R.string.please_agree_service_agreement), toast())
        login.click(R.id.checkbox)
        login.text(R.id.code_et, "12a4")
        login.click(R.id.login_btn)
        assertEquals(app.getString(R.string.enter_your_login_code), toast())
        // Adding one modulo 10000 and padding to four digits always gives a different four-digit
        // code: 0420 becomes 0421, and 9999 wraps to 0000.
        login.text(R.id.code_et, "%04d".format((code.toInt() + 1) % 10000))
        login.click(R.id.login_btn)
        until("server's answer") { toast() == "验证码错误" }
        // After the server rejects the code no token is stored and the login screen stays open.
        assertEquals("", token())
        assertFalse(login.isFinishing)
    }

    @Test
    fun refreshedTokenIsStoredAndTheRequestRetried() {
        // The token is renewed in the gateway before the main screen loads; the helmets must still
        // appear and the stored token must then equal the value renew returned.
        val fresh = Gateway.renew("tok-10001")
        val tabs = main("tok-10001").findViewById<TabLayout>(R.id.own_tab)
        until("own helmets") { tabs.tabCount == 2 }
        assertEquals("1号头盔", tabs.getTabAt(0)!!.text)
        assertEquals(fresh, token())
    }

    @Test
    fun expiredSessionBringsBackTheLoginScreen() {
        // An expired token leads back to the login screen with the stored token cleared.
        main("tok-expired")
        val login = next(LoginActivity::class.java)
        assertEquals("", token())
        assertFalse(login.isFinishing)
        assertNotNull(login.findViewById<Button>(R.id.login_btn))
    }

    @Test
    fun logoutFromTheMenuClosesTheSession() {
        val main = main()
        // The IM connection is awaited first so the logout can be seen to disconnect it.
        until("IM connected") { RongIMClient.getInstance().currentConnectionStatus == ConnectionStatus.CONNECTED }
        menu(main, R.id.logout_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_main_sure_tv).performClick()
        val login = next(LoginActivity::class.java)
        assertEquals(ConnectionStatus.DISCONNECTED, RongIMClient.getInstance().currentConnectionStatus)
        assertEquals("", token())
        assertTrue(main.isFinishing)
        assertFalse(login.isFinishing)
        // After logout the main screen is only finishing; its controller in screens is taken
        // through pause, stop and destroy to confirm it ends destroyed.
        screens[main]!!.pause().stop().destroy()
        assertTrue(main.isDestroyed)
    }

    @Test
    fun agreementPagesFromTheLoginLinksAndTheMenu() {
        val login = launcher()
        login.click(R.id.private_tv)
        val privacy = page(R.string.privacy_policy_title, "privacy.html")
        // turned or rebuilt from saved state, the page still shows the agreement
        val again = screens[privacy]!!.recreate().get() as Activity
        assertEquals("file:///android_asset/privacy.html", shadowOf(again.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        login.click(R.id.register_tv)
        page(R.string.registration_protocol_title, "register.html")
        val main = main()
        menu(main, R.id.privacy_policy)
        page(R.string.privacy_policy_title, "privacy.html")
        menu(main, R.id.registration_protocol)
        page(R.string.registration_protocol_title, "register.html")
    }

    /** The main screen's toolbar menu, then [id] in its pop-up. */
    private fun menu(main: MainActivity, id: Int) {
        until("menu") { main.findViewById<Toolbar>(R.id.tool_bar).menu.size() > 0 }
        // Triggering action_setting by id shows a pop-up window, and the entry is clicked in
        // Robolectric's latest pop-up.
        main.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_setting, 0)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    /** The agreement screen opened next shows [title] and the page of the asset [file], which has that title. */
    private fun page(title: Int, file: String): Activity {
        val page: Activity = next(AgreementActivity::class.java)
        assertEquals(app.getString(title), page.textOf(R.id.toolbar_title_tv))
        assertEquals("file:///android_asset/$file", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The asset file must contain a title element equal to the screen's title string, so the
        // loaded page matches the title shown.
        assertTrue(app.assets.open(file).reader().readText().contains("<title>${app.getString(title)}</title>"))
        return page
    }
}
