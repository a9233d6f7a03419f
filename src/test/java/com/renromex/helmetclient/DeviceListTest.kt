/*
 * Exercises binding, listing, reordering and deleting helmets across the main screen, the helmet
 * list (MyDeviceActivity), the scanner, the add screen and the delete screen. The helpers at the
 * bottom act as a user would: touch() dispatches MotionEvents to the tile grid and advances the
 * main looper, tap() and drag() build on it, and tiles() and ownTabs() read what is shown.
 * nextScreen() takes started intents until the wanted screen and builds it from a parcel-copied
 * intent, and returnTo() copies a finished screen's result to its caller, so each flow must take
 * screens in the order they were started. Effects on the server are checked through
 * Gateway.state().
 */
package com.renromex.helmetclient

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renromex.helmetclient.database.Device
import com.renromex.helmetclient.ui.device.AddDeviceActivity
import com.renromex.helmetclient.ui.device.DeleteDeviceActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.MyDeviceActivity
import com.renromex.helmetclient.ui.device.list.MyDeviceViewModel
import com.zxing.activity.CaptureActivity
import gateway.Gateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Helmets: bind (scanner stand-in), the list with online dots and drag order, delete. */
class DeviceListTest : AppTest() {

    @Test
    fun bindFromTheMainScreen() {
        val main = main()
        until("own helmets") { main.ownTabs() == listOf("1号头盔", "2号头盔") }
        // a helmet someone else owns: the server refuses, the screen stays
        main.click(R.id.add_iv)
        nextScreen(CaptureActivity::class.java).scan("HM1003")
        val refused = nextScreen(AddDeviceActivity::class.java)
        refused.text(R.id.name_et, "X")
        refused.click(R.id.add_btn)
        until("refusal") { toast() == "该设备已被他人绑定" }
        assertFalse(refused.isFinishing)
        refused.finish()

        main.click(R.id.add_iv)
        val capture = nextScreen(CaptureActivity::class.java)
        capture.scan("HM1005")
        val add = nextScreen(AddDeviceActivity::class.java)
        assertEquals("HM1005", add.textOf(R.id.no_tv))
        // A name of two spaces is refused with the enter-name toast right away, with no wait for
        // the server.
        add.text(R.id.name_et, "  ")
        add.click(R.id.add_btn)
        assertEquals(app.getString(R.string.please_enter_the_device_name), toast())
        add.text(R.id.name_et, "3号头盔")
        add.click(R.id.add_btn)
        until("bound") { add.isFinishing }
        // The result is delivered against the scanner's intent, since the main screen's request
        // started the scanner; the gateway must then record 10001 as HM1005's owner.
        add.returnTo(main, capture.intent)
        until("new tab") { main.ownTabs() == listOf("1号头盔", "2号头盔", "3号头盔") }
        assertEquals("10001", helmetState("HM1005")["ownerId"].asString)
    }

    @Test
    fun bindFromTheHelmetList() {
        val main = main()
        val list = ownList(main)
        // Tile 2 is the add tile after the two helmets; HM1005 bound from it shows up online as
        // the third tile.
        bindFromList(list, 2)
        until("new tile") { list.tiles() == listOf("1号头盔:在线", "2号头盔:离线", "3号头盔:在线", "+") }
        // the delete screen gets the reloaded list without the add tile
        val del = openDelete(list)
        // The delete screen receives device_list with the three helmets only, in list order, the
        // add tile left out.
        assertEquals(listOf("HM1001", "HM1002", "HM1005"), del.intent.getParcelableArrayListExtra<Device>("device_list")!!.map { it.avDeviceNum })
        list.onBackPressed()
        list.returnTo(main)
        until("main has it") { main.ownTabs() == listOf("1号头盔", "2号头盔", "3号头盔") }
    }

    @Test
    fun ownListOpensDetailsAndSendsTheDraggedOrder() {
        val main = main()
        val list = ownList(main)
        list.tileGrid().tap(1)
        val info = nextScreen(DeviceInfoActivity::class.java)
        assertEquals("HM1002", info.intent.getParcelableExtra<Device>("device")!!.avDeviceNum)
        info.up()
        info.returnTo(list)
        // The test waits for the view model's list after coming back from the details, so the drag
        // acts on the reloaded tiles.
        until("list reloaded") { ViewModelProvider(list)[MyDeviceViewModel::class.java].deviceListModel.value != null }
        // Dragging tile 0 over tile 1 swaps the helmets; leaving with back sends the order, giving
        // HM1001 sort 1 and HM1002 sort 0, and the main tabs follow it.
        list.tileGrid().drag(0, 1)
        until("moved") { list.tiles() == listOf("2号头盔:离线", "1号头盔:在线", "+") }
        list.onBackPressed()
        until("sort sent") { list.isFinishing }
        assertEquals(listOf(1, 0), listOf("HM1001", "HM1002").map { helmetState(it)["sort"].asInt })
        list.returnTo(main)
        until("main in the new order") { main.ownTabs() == listOf("2号头盔", "1号头盔") }
    }

    @Test
    fun aTurnedListStillSendsTheDraggedOrder() {
        val main = main()
        until("own helmets") { main.ownTabs().size == 2 }
        main.click(R.id.manage_iv)
        // The list is recreated as after a rotation before the drag, and back must still send the
        // order.
        val list = nextScreenTurned(MyDeviceActivity::class.java)
        until("tiles") { list.tiles() == listOf("1号头盔:在线", "2号头盔:离线", "+") }
        list.tileGrid().drag(0, 1)
        list.onBackPressed()
        until("sort sent") { list.isFinishing }
        assertEquals(listOf(1, 0), listOf("HM1001", "HM1002").map { helmetState(it)["sort"].asInt })
    }

    @Test
    fun authorisedListSendsItsOrderToTheEmpowerCall() {
        // the owner of HM1004 grants it to 10001 again: 10001 has HM1003, HM1004 authorised
        post("tok-10002", "av-service/avDeviceEmpower/updateAvDeviceEmpower?avDeviceEmpowerId=502&empowerState=1&avDeviceId=104")
        val main = main()
        until("authorised helmets") { main.textOf(R.id.device_tv2) == "备用头盔" }
        main.click(R.id.device_lay5)
        val list = nextScreen(MyDeviceActivity::class.java)
        until("tiles") { list.tiles() == listOf("李娜的头盔:在线", "备用头盔:在线") }
        list.tileGrid().drag(0, 1)
        list.onBackPressed()
        until("sort sent") { list.isFinishing }
        // For authorised helmets the order is stored on the grants, not the helmets: after the
        // drag, grant 502 has sort 0 and 501 has sort 1.
        assertEquals(listOf(0, 1), listOf("502", "501").map { empower(it)["sort"].asInt })
        list.returnTo(main)
        until("main in the new order") { main.textOf(R.id.device_tv1) == "备用头盔" }
    }

    @Test
    fun deleteOwnAndAuthorisedHelmets() {
        val main = main()
        val list = ownList(main)
        delete(list, 1)
        until("own delete") { list.tiles() == listOf("1号头盔:在线", "+") }
        // Deleting an own helmet keeps its record in the gateway and sets its ownerId to an empty
        // string.
        assertEquals("", helmetState("HM1002")["ownerId"].asString)
        list.onBackPressed()
        list.returnTo(main)
        until("main lost it") { main.ownTabs() == listOf("1号头盔") }
        val last = ownList(main, listOf("1号头盔:在线", "+"))
        delete(last, 0)
        last.onBackPressed()
        last.returnTo(main)
        // With the last own helmet gone, the bind button shows and no tabs remain, so the next
        // ownList waits for zero tabs and only the add tile.
        until("bind prompt") { main.findViewById<View>(R.id.bind_btn).visibility == View.VISIBLE && main.ownTabs().isEmpty() }
        // bound from the emptied list, the helmet's tile reuses the add tile's view: it opens the details, not the scanner
        val empty = ownList(main, listOf("+"))
        bindFromList(empty, 0)
        until("new tile") { empty.tiles() == listOf("3号头盔:在线", "+") }
        // The finger stays down 150 ms; then every started intent is drained with generateSequence
        // until the queue gives null, and the details screen must be among them but not the
        // scanner.
        empty.tileGrid().tap(0, 150)
        until { true }
        val started = generateSequence { shadowOf(app).nextStartedActivity?.component?.className }.toList()
        assertTrue("$started", DeviceInfoActivity::class.java.name in started && CaptureActivity::class.java.name !in started)

        main.click(R.id.device_lay5)
        val auth = nextScreen(MyDeviceActivity::class.java)
        until("tiles") { auth.tiles() == listOf("李娜的头盔:在线") }
        delete(auth, 0)
        until("authorised delete") { auth.tiles().isEmpty() }
        // Deleting an authorised helmet removes grant 501 from the gateway's grants entirely, and
        // the main screen falls back to the no-device text.
        assertTrue(Gateway.state().getAsJsonArray("empowers").none { it.asJsonObject["avDeviceEmpowerId"].asString == "501" })
        auth.onBackPressed()
        auth.returnTo(main)
        until("main lost it") { main.textOf(R.id.device_tv1) == app.getString(R.string.null_device) }
    }

    @Test
    fun aDeleteReachesTheMainScreenWhenTheSortAfterItFails() {
        val main = main()
        val list = ownList(main)
        delete(list, 1)
        until("own delete") { list.tiles() == listOf("1号头盔:在线", "+") }
        list.tileGrid().drag(0, 1)
        synchronized(Gateway::class.java) { // the gateway stops answering: the sort times out (20 s)
            list.onBackPressed()
            until { true }
            Thread.sleep(21_000)
        }
        // Though the sort request timed out, the list still closes and its result still carries
        // the earlier delete to the main screen.
        until("closed") { list.isFinishing }
        list.returnTo(main)
        until("main lost it") { main.ownTabs() == listOf("1号头盔") }
    }

    /** Taps the add tile [tile] of [list], scans HM1005 and binds it as 3号头盔; the result goes back to [list]. */
    private fun bindFromList(list: MyDeviceActivity, tile: Int) {
        list.tileGrid().tap(tile)
        val capture = nextScreen(CaptureActivity::class.java)
        capture.scan("HM1005")
        val add = nextScreen(AddDeviceActivity::class.java)
        add.text(R.id.name_et, "3号头盔")
        add.click(R.id.add_btn)
        until("bound") { add.isFinishing }
        // The result goes back against the scanner's intent, which is the request the list made
        // when the add tile was tapped.
        add.returnTo(list, capture.intent)
    }

    /** Menu, tick the tile at [pos], delete, confirm; the result goes back to [list]. */
    private fun delete(list: MyDeviceActivity, pos: Int) {
        val del = openDelete(list)
        val rows = del.findViewById<RecyclerView>(R.id.recycler_view)
        // A row has no view holder until the recycler has laid it out, so it is awaited before its
        // checkbox is ticked; the confirm button is taken from the latest dialog shown.
        until("rows") { rows.findViewHolderForAdapterPosition(pos) != null }
        rows.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.select_cb).performClick()
        del.click(R.id.delete_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_main_sure_tv).performClick()
        until("deleted") { del.isFinishing }
        del.returnTo(list)
    }

    private fun openDelete(list: MyDeviceActivity): DeleteDeviceActivity {
        // The toolbar menu may still be empty right after setup, so the test waits for any item
        // before triggering action_delete by id.
        until("menu") { list.findViewById<Toolbar>(R.id.tool_bar).menu.size() > 0 }
        list.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_delete, 0)
        return nextScreen(DeleteDeviceActivity::class.java)
    }

    /** The own helmet list from [main], once it shows [tiles] (one tile a tab, then the add tile). */
    private fun ownList(main: MainActivity, tiles: List<String> = listOf("1号头盔:在线", "2号头盔:离线", "+")): MyDeviceActivity {
        // The main screen has one tab per helmet and none for the add tile, so it must show
        // tiles.size − 1 tabs before manage is clicked.
        until("own helmets") { main.ownTabs().size == tiles.size - 1 }
        main.click(R.id.manage_iv)
        val list = nextScreen(MyDeviceActivity::class.java)
        until("tiles") { list.tiles() == tiles }
        return list
    }

    /**
     * Finds the grant with this id in the gateway's state; first() throws NoSuchElementException
     * when none matches.
     */
    private fun empower(id: String) =
        Gateway.state().getAsJsonArray("empowers").map { it.asJsonObject }.first { it["avDeviceEmpowerId"].asString == id }

    private fun post(token: String, path: String) {
        // Sends a POST with the given user token in the x-tt8-token header; reading the input
        // stream sends it, and the reply must contain a code of 0.
        val c = URL("https://gateway.service.example/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("x-tt8-token", token)
        assertTrue(c.inputStream.reader().readText().contains("\"code\":0"))
    }

    /** Long press on tile [from], then move it over tile [to] and let go. */
    private fun RecyclerView.drag(from: Int, to: Int) {
        val a = findViewHolderForAdapterPosition(from)!!.itemView
        val b = findViewHolderForAdapterPosition(to)!!.itemView
        // The gesture starts 10 px inside tile from and ends 5 px past the offset to tile to: with
        // a.left 0 and b.left 200, x goes 10 → 112.5 → 215, 15 px inside b. The 1 s idle after the
        // down lets the long press fire before the first move.
        val x = a.left + 10f
        val y = a.top + 10f
        val dx = b.left - a.left + 5f
        val dy = b.top - a.top + 5f
        val down = SystemClock.uptimeMillis()
        touch(down, MotionEvent.ACTION_DOWN, x, y)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        touch(down, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2)
        touch(down, MotionEvent.ACTION_MOVE, x + dx, y + dy)
        touch(down, MotionEvent.ACTION_UP, x + dx, y + dy)
    }

    /** Types [num] where the camera would read it and confirms. */
    private fun Activity.scan(num: String) {
        // Relies on the scanner's layout: the content's first child is a form whose second child
        // is the number field and whose third child confirms.
        val form = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(1) as EditText).setText(num)
        form.getChildAt(2).performClick()
    }
}

/**
 * Looks up the helmet with this number in the gateway's state; first() throws if none matches.
 */
fun helmetState(num: String) =
    Gateway.state().getAsJsonArray("helmets").map { it.asJsonObject }.first { it["avDeviceNum"].asString == num }

fun MainActivity.ownTabs(): List<String> {
    val t = findViewById<TabLayout>(R.id.own_tab)
    return (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() }
}

fun Activity.tileGrid() = findViewById<RecyclerView>(R.id.drag_recycler)

/** Each tile as "name:online dot", the add tile as "+". */
fun Activity.tiles(): List<String> {
    val r = tileGrid()
    return (0 until r.adapter!!.itemCount).map { i ->
        val v = r.findViewHolderForAdapterPosition(i)?.itemView ?: return@map "?"
        // A position with no view holder yet reads as "?", so a comparison fails and the caller
        // keeps waiting; a tile whose name view is not visible is the add tile.
        if (v.findViewById<View>(R.id.item_tv).visibility != View.VISIBLE) "+"
        else v.findViewById<TextView>(R.id.item_tv).text.toString() + ":" + v.findViewById<TextView>(R.id.status_tv).text
    }
}

private fun RecyclerView.touch(down: Long, action: Int, x: Float, y: Float) {
    // All events of one gesture share the down time; each event is recycled after dispatch, and
    // the main looper advances 50 ms so work posted by the touch runs.
    val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
    dispatchTouchEvent(e)
    e.recycle()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

/** A tap on tile [pos], the finger kept down [holdMs] more (past the pressed-state delay, as a finger does). */
fun RecyclerView.tap(pos: Int, holdMs: Long = 0) {
    val v = findViewHolderForAdapterPosition(pos)!!.itemView
    val down = SystemClock.uptimeMillis()
    touch(down, MotionEvent.ACTION_DOWN, v.left + 10f, v.top + 10f)
    // With holdMs 0 the up follows at once; otherwise the main looper advances that long first.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
    touch(down, MotionEvent.ACTION_UP, v.left + 10f, v.top + 10f)
}

/** Hands this finished screen's result to [caller], as Android does for the request made with [request]. */
fun Activity.returnTo(caller: Activity, request: Intent = intent) =
    shadowOf(caller).receiveResult(request, shadowOf(this).resultCode, parceled(shadowOf(this).resultIntent))

/** Like next(), but the screen gets its extras as copies, as on a phone. */
fun <A : Activity> AppTest.nextScreen(type: Class<A>): A {
    var i: Intent? = null
    // Each poll removes one started intent, and intents for other screens are dropped until one
    // names type; setup() then brings the new screen to resumed.
    until("start of ${type.simpleName}") { shadowOf(app).nextStartedActivity.also { i = it }?.component?.className == type.name }
    return Robolectric.buildActivity(type, parceled(i)).setup().get()
}

/** Like nextScreen(), then recreated as on a rotation: the screen Android restores. */
fun <A : Activity> AppTest.nextScreenTurned(type: Class<A>): A {
    var i: Intent? = null
    until("start of ${type.simpleName}") { shadowOf(app).nextStartedActivity.also { i = it }?.component?.className == type.name }
    // recreate() destroys the screen and builds it again from its saved state, as after a
    // rotation.
    return Robolectric.buildActivity(type, parceled(i)).setup().recreate().get()
}

/** A copy of [i] as Android hands it between screens (Robolectric passes the same objects). */
fun parceled(i: Intent?): Intent? = i?.let {
    val p = Parcel.obtain()
    // The parcel is rewound to 0 before reading, because writing leaves its position at the end; a
    // null intent gives null.
    it.writeToParcel(p, 0)
    p.setDataPosition(0)
    Intent.CREATOR.createFromParcel(p).also { p.recycle() }
}

/** The toolbar's back arrow (Robolectric's onBackPressed skips the screen's own finish()). */
fun Activity.up() = findViewById<Toolbar>(R.id.tool_bar).let { t -> (0 until t.childCount).map(t::getChildAt).first { it is ImageButton }.performClick() }
