/*
 * Tests the main screen: own helmets as tabs with their status, authorised helmets in four fixed
 * slots, pull-to-refresh, the bind prompt for a user without helmets, and location with weather.
 * Weather tests either grant location permission through Robolectric's shadow before the screen
 * opens, or go through the GPS-off path: a dialog, the location settings and a permission request.
 * The city picker and the pull gesture are driven through reflection where no public hook exists.
 * otherPhone() changes gateway data outside the app, which the refresh must then pick up.
 */
package com.renromex.helmetclient.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.dao.AppDatabase
import com.renromex.helmetclient.ui.device.AddDeviceActivity
import com.zxing.activity.CaptureActivity
import gateway.Gateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate

/** Issue 5, jobs 1 and 2: helmets at a glance; location and weather. */
class MainScreenTest : AppTest() {

    /**
     * Both location permissions, granted together wherever a test needs location to work from the
     * start.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    @Test
    fun ownHelmetsAsTabsAuthorisedOnesInSlotsAndPullToRefresh() {
        val main = main()
        val tabs = main.findViewById<TabLayout>(R.id.own_tab)
        until("helmets") { tabs.tabCount == 2 && main.textOf(R.id.online_tv) == "在线" && main.textOf(R.id.battery_tv) == "86 %" }
        assertEquals(listOf("1号头盔", "2号头盔"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("2 台", main.textOf(R.id.own_num_tv))
        assertEquals("录像中", main.textOf(R.id.recording_tv))
        // Today's minutes come from the gateway's usage for HM1001, keyed by ISO date; a day with
        // no entry counts as 0.
        val today = Gateway.state()["usage"].asJsonObject["HM1001"].asJsonObject[LocalDate.now().toString()]?.asInt ?: 0
        assertEquals("工作时长：${today}分钟", main.textOf(R.id.time_tv))
        assertEquals("1 台", main.textOf(R.id.auth_num_tv))
        // Four slots always show; the single authorised helmet fills the first and the others show
        // the placeholder text.
        assertEquals(listOf("李娜的头盔", "暂无设备", "暂无设备", "暂无设备"),
            listOf(R.id.device_tv1, R.id.device_tv2, R.id.device_tv3, R.id.device_tv4).map { main.textOf(it) })
        assertFalse(main.findViewById<View>(R.id.bind_btn).isShown)

        // renamed on another phone; the user pulls the screen down
        otherPhone("avDevice/updateDeviceErCode?avDeviceNum=HM1002&avDeviceNote=" + URLEncoder.encode("巡检头盔", "UTF-8"), "tok-10001")
        // The rename happened outside the app, so only the pull refresh can bring in the new tab
        // name.
        pull(main.findViewById(R.id.refresh))
        until("refreshed tabs") { tabs.tabCount == 2 && tabs.getTabAt(1)!!.text == "巡检头盔" }
    }

    @Test
    fun userWithoutHelmetsIsAskedToBindAndSeesTheBoundOneOnReturn() {
        // Opens with a token for a user who has no helmets, so the screen must show the bind
        // prompt.
        val main = main("tok-10003")
        until("bind prompt") { main.findViewById<View>(R.id.bind_btn).isShown }
        assertTrue(main.findViewById<View>(R.id.not_device_title).isShown)
        assertFalse(main.findViewById<View>(R.id.device_title_lay).isShown)

        main.click(R.id.bind_btn)
        val scanner = next(CaptureActivity::class.java)
        // The scanner is driven through its first EditText and first Button, so the helmet number
        // is typed instead of scanned.
        views<EditText>(scanner.window.decorView)[0].setText("HM1005")
        views<Button>(scanner.window.decorView)[0].performClick()
        val add = next(AddDeviceActivity::class.java)
        add.text(R.id.name_et, "新头盔")
        add.click(R.id.add_btn)
        until("bound") { add.isFinishing }
        // Hands the scanner's result back to the main screen by hand; after that the main screen
        // must show the bound helmet.
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, null)
        val tabs = main.findViewById<TabLayout>(R.id.own_tab)
        until("new tab") { tabs.tabCount == 1 && tabs.getTabAt(0)!!.text == "新头盔" }
        until("online") { main.textOf(R.id.online_tv) == "在线" }
        assertFalse(main.findViewById<View>(R.id.bind_btn).isShown)
    }

    @Test
    fun locatedCityShowsItsWeatherAndThePickedDistrictItsOwn() {
        shadowOf(app).grantPermissions(*location)
        val main = main()
        until("weather") { main.textOf(R.id.location_tv) == "杭州市" && main.textOf(R.id.temperature_tv) == "26 ℃" }
        assertEquals("晴", main.textOf(R.id.weather_tv))
        // The located city is also stored in the local address table with its geocode.
        assertEquals("719014", runBlocking { AppDatabase.instance().baiduAddressDao().loadCity("杭州市") }?.city_geocode)

        // Picks province, city and district; the weather must then follow the picked city.
        pick(main, "浙江", "宁波市", "海曙区")
        until("picked weather") { main.textOf(R.id.location_tv) == "宁波市" && main.textOf(R.id.temperature_tv) == "22 ℃" }
        assertEquals("小雨", main.textOf(R.id.weather_tv))
    }

    @Test
    fun withGpsOffAndNoPermissionTheUserIsLedToSettingsThenAskedThenLocated() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS is off before the screen opens, so tapping the location label shows the open-GPS
        // dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val main = main()
        until("main list") { main.findViewById<TabLayout>(R.id.own_tab).tabCount == 2 }
        main.click(R.id.location_tv)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("请打开GPS定位", dialog.findViewById<TextView>(R.id.dialog_main_message_tv).text.toString())
        dialog.findViewById<View>(R.id.dialog_main_sure_tv).performClick()
        var settings: Intent? = null
        // Checks each next activity started for result until one is the location source settings
        // screen.
        until("settings screen") {
            settings = shadowOf(main).nextStartedActivityForResult?.intent
            settings?.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS
        }

        // GPS switched on there; back in the app the location permission is asked and granted
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Returns from settings with RESULT_CANCELED; with GPS now on, the app must then ask for
        // fine location only.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null)
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*location)
        // Delivers the grant by hand, with the request code the app used, because no permission
        // dialog is shown.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        until("weather") { main.textOf(R.id.location_tv) == "杭州市" && main.textOf(R.id.temperature_tv) == "26 ℃" }
    }

    @Test
    fun weatherIconFollowsTheWeatherText() {
        shadowOf(app).grantPermissions(*location)
        val main = main()
        until("weather") { main.textOf(R.id.weather_tv) == "晴" }
        assertEquals(R.mipmap.icon_clear_day, icon(main))
        // Each picked district has a known weather text, and the icon must match it; the last case
        // checks the switch back to the clear-day icon.
        for ((district, text, icon) in listOf(
            Triple(arrayOf("浙江", "杭州市", "上城区"), "多云", R.mipmap.icon_duo_yun),
            Triple(arrayOf("浙江", "杭州市", "滨江区"), "阴", R.mipmap.icon_ying),
            Triple(arrayOf("广东", "深圳市", "南山区"), "雷阵雨", R.mipmap.icon_yu),
            Triple(arrayOf("北京", "北京市", "东城区"), "晴", R.mipmap.icon_clear_day))) {
            pick(main, *district)
            until(text) { main.textOf(R.id.weather_tv) == text }
            assertEquals(text, icon, icon(main))
        }
    }

    /**
     * createdFromResId gives the resource id the shown drawable was loaded from.
     */
    private fun icon(main: Activity) = shadowOf(main.findViewById<ImageView>(R.id.weather_iv).drawable).createdFromResId

    /** Opens the city picker (its lists load in the background), turns the three wheels and confirms. */
    private fun pick(main: Activity, vararg labels: String) {
        var wheels = listOf<NumberPicker>()
        // The tap is repeated inside the wait because the picker opens only after its lists have
        // loaded; the wait ends once three wheels are found.
        until("city picker") {
            main.click(R.id.location_tv)
            wheels = views(main.window.decorView)
            wheels.size == 3
        }
        // The private setter's second argument, true, asks the wheel to notify its change listener
        // as a user scroll would.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        // The wheels are turned in order, so each later wheel already holds the choices for the
        // earlier pick.
        labels.forEachIndexed { i, label -> turn.invoke(wheels[i], wheels[i].displayedValues.indexOf(label), true) }
        main.findViewById<View>(R.id.tv_finish).performClick()
    }

    private fun otherPhone(path: String, token: String) {
        // Calls the gateway directly with another user's token, outside the app; reading the body
        // makes the request complete.
        val c = URL("https://gateway.service.example/av-service/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("x-tt8-token", token)
        c.inputStream.use { it.readBytes() }
    }

    private inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    /**
     * Walks the view tree depth-first: the root first, then each child's subtree in order.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())
}

/** A downward swipe on the pull-to-refresh layout. */
fun pull(layout: SwipeRefreshLayout) {
    // All events of the gesture share one down time, and each event gets the current event time.
    val t = SystemClock.uptimeMillis()
    fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100f, y, 0))
    touch(MotionEvent.ACTION_DOWN, 50f)
    // Ten moves of 60px each take the finger from y=50 to y=650, where the up event is sent.
    for (i in 1..10) touch(MotionEvent.ACTION_MOVE, 50f + 60 * i)
    touch(MotionEvent.ACTION_UP, 650f)
    // Robolectric draws nothing, so the spinner's view animation is ended by hand
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
        .invoke((0 until layout.childCount).map { layout.getChildAt(it) }.first { it is ImageView })
}
