/*
 * Robolectric tests that drive the plan, data-pack and cloud-storage screens end to end against
 * the Gateway test state, including the WeChat pay round trip. PlanTestBase adds view helpers that
 * wait for lists to fill and read their rows. It also has helpers that install a fake WeChat,
 * catch the PayReq the SDK sends, and feed WeChat's answer back through the SDK's own channel. A
 * typical flow opens a screen from the main screen, orders or renews from a row, and pays. It then
 * marks the order paid with Gateway.paid before answering, and hands each finished screen's result
 * back with resultTo so the first screen reloads. installWeChat must run before the pay button is
 * clicked, since payRequest only accepts an Activity started in the WeChat package.
 */
package com.renromex.helmetclient

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renromex.helmetclient.ui.device.AuthDeviceComboActivity
import com.renromex.helmetclient.ui.device.BuyComboFlowActivity
import com.renromex.helmetclient.ui.device.BuyComboFlowDetailActivity
import com.renromex.helmetclient.ui.device.CloudStorageActivity
import com.renromex.helmetclient.ui.device.ComboGoodsActivity
import com.renromex.helmetclient.ui.device.ComboGoodsDetailActivity
import com.renromex.helmetclient.ui.device.DeviceComboActivity
import com.renromex.helmetclient.ui.device.DeviceInfoActivity
import com.renromex.helmetclient.ui.device.MyDeviceComboActivity
import com.renromex.helmetclient.ui.device.combo.DeviceComboAdapter
import com.renromex.helmetclient.ui.pay.PayActivity
import com.renromex.helmetclient.ui.pay.PayData
import com.renromex.helmetclient.ui.pay.PayResultActivity
import com.renromex.helmetclient.wxapi.WXEntryActivity
import com.renromex.helmetclient.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.util.SPUtils
import gateway.Gateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Helpers shared by the test classes in this file; it holds no tests of its own.
 */
abstract class PlanTestBase : AppTest() {
    /**
     * findViewHolderForAdapterPosition returns null for a row not yet laid out, so every position
     * must be bound before the map, or the !! would throw.
     */
    fun RecyclerView.rows(): List<View> {
        // The count is read once, before waiting: the list must already hold its items, or the
        // rows of an empty or half-loaded adapter are returned.
        val n = adapter!!.itemCount
        until("rows") { (0 until n).all { findViewHolderForAdapterPosition(it) != null } }
        return (0 until n).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Compares the resource id Robolectric recorded for the dot image, so tests check which
     * drawable was chosen rather than pixels.
     */
    fun View.dot() = shadowOf(findViewById<ImageView>(R.id.dot_iv).drawable).createdFromResId

    /** The two tabs' lists (own, authorised), once loaded. */
    fun FragmentActivity.tabs(own: Int, auth: Int): List<RecyclerView> {
        // A lambda, so each call reads the fragments' current lists again; counts are matched in
        // the fragment manager's order, own tab first, then authorised.
        val lists = { supportFragmentManager.fragments.map { it.requireView().findViewById<RecyclerView>(R.id.recycler_view) } }
        until("lists") { lists().map { it.adapter!!.itemCount } == listOf(own, auth) }
        return lists()
    }

    /** What the system does when a started screen finishes: its result goes to the screen that started it. */
    fun Activity.resultTo(caller: Activity) {
        // receiveResult delivers the recorded result code and data to the caller's
        // onActivityResult, matched by the intent that started this screen; finishing is asserted
        // first so a screen that never closed fails here.
        assertTrue(isFinishing)
        shadowOf(caller).receiveResult(intent, shadowOf(this).resultCode, shadowOf(this).resultIntent)
    }

    /**
     * Read from Gateway.state() on every call, so orders created or paid since the last call are
     * included.
     */
    fun orders(): List<JsonObject> = Gateway.state().getAsJsonArray("orders").map { it.asJsonObject }
    /**
     * first throws if no order has that id.
     */
    fun order(id: String) = orders().first { it["orderId"].asString == id }
    /**
     * The cast fails if the screen was started without a pay_data extra.
     */
    fun payData(pay: PayActivity) = pay.intent.getSerializableExtra("pay_data") as PayData
    fun json(s: String) = JsonParser.parseString(s).asJsonObject

    /** Helmet details of the first own helmet (HM1001), from the main screen. */
    fun deviceInfo(): DeviceInfoActivity {
        val main = main()
        // Waits for both own helmets to load, so the details screen opens for the first helmet and
        // not before any is known.
        until("own helmets") { main.findViewById<TabLayout>(R.id.own_tab).tabCount == 2 }
        main.click(R.id.more_setting_tv)
        return next(DeviceInfoActivity::class.java)
    }

    /** WeChat as a phone has it (package and signature, as the SDK checks them), so the SDK hands it the PayReq. */
    fun installWeChat() {
        // The SDK's own signature constant is read by reflection, so the fake package carries
        // whatever signature the SDK compares against.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(sig))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                // The same package name is set on applicationInfo, with a meta-data entry naming a
                // pay entry class.
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry") }
            }
        })
    }

    /** The PayReq the app sent to WeChat through the SDK. */
    fun payRequest(): Bundle {
        var sent: Intent? = null
        // nextStartedActivity removes each intent it returns, so intents for other packages
        // started meanwhile are dropped while waiting.
        until("PayReq to WeChat") { sent = shadowOf(app).nextStartedActivity; sent?.component?.packageName == "com.tencent.mm" }
        // The PayReq fields sit in these extras under _wxapi_payreq_ keys, which the pay tests
        // read one by one.
        return sent!!.extras!!
    }

    /** WeChat's answer, sent back through the SDK's channel as WeChat does: the result screen opens. */
    fun weChatAnswers(errCode: Int): WXPayEntryActivity = weChatAnswers(PayResp().apply { this.errCode = errCode }, WXPayEntryActivity::class.java)

    /**
     * Builds the bundle the SDK's channel carries: the token entry first, then the response's own
     * fields from toBundle. MMessageActV2.send then starts the target activity of this app with
     * it, and next returns that activity.
     */
    fun <A : Activity> weChatAnswers(resp: BaseResp, to: Class<A>): A {
        val b = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        resp.toBundle(b)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; targetClassName = to.name; content = "weixin://"; bundle = b
        })
        return next(to)
    }

    /** Waits until the threads started since [before] for the progress dialog have ended, its dialog gone. */
    fun progressDialogEnds(before: Set<Thread>) =
        until("progress dialog thread ends") { Thread.getAllStackTraces().keys.none { it !in before && it.name.startsWith("Thread-") } }
}

class DeviceComboTest : PlanTestBase() {
    /**
     * Two own helmets and one authorised: an active plan, no plan, and an expired plan give three
     * different rows.
     */
    @Test
    fun plansPerHelmetAndEachRowOrdersOrRenews() {
        main().click(R.id.device_package_tv)
        val screen = next(DeviceComboActivity::class.java)
        val (own, auth) = screen.tabs(2, 1)
        val (hm1, hm2) = own.rows()
        val hm3 = auth.rows()[0]
        // The expiry text is built from order 9001's failureTime, so the check follows whatever
        // date the Gateway state holds.
        assertEquals(listOf("1号头盔", "基础套餐", "有效期至：" + order("9001")["failureTime"].asString),
            listOf(hm1.text(R.id.name_tv), hm1.text(R.id.combo_tv), hm1.text(R.id.valid_until_tv)))
        assertFalse(hm1.shown(R.id.order_tv))
        // The helmet with a plan and the one without show different dot drawables.
        assertEquals(R.drawable.c32b16c_dot_13, hm1.dot())
        assertEquals(R.drawable.cbfbfbf_dot_13, hm2.dot())
        assertEquals("订购套餐", hm2.text(R.id.order_tv))
        // The authorised helmet's expired plan offers renewal: out_tv is visible and no expiry
        // date is shown.
        assertEquals(listOf("李娜的头盔", "标准套餐", "续费"), listOf(hm3.text(R.id.name_tv), hm3.text(R.id.combo_tv), hm3.text(R.id.order_tv)))
        assertTrue(hm3.shown(R.id.out_tv))
        assertFalse(hm3.shown(R.id.valid_until_tv))

        // order: the plans for that helmet; renew: that helmet's plan
        hm2.findViewById<View>(R.id.order_tv).performClick()
        // Ordering passes only the helmet number to the plan list.
        assertEquals("HM1002", next(ComboGoodsActivity::class.java).intent.getStringExtra("device_num"))
        hm3.findViewById<View>(R.id.order_tv).performClick()
        // Renewing skips the list and opens the details of the helmet's current plan, given by
        // name and id.
        next(ComboGoodsDetailActivity::class.java).intent.run {
            assertEquals(listOf("HM1003", "标准套餐", 2L), listOf(getStringExtra("device_num"), getStringExtra("combo_name"), getLongExtra("combo_id", 0)))
        }

        // a row drawn again for another helmet says what that helmet needs: the order row rebound to the expired plan renews
        val adapter = own.adapter as DeviceComboAdapter
        // Holder at position 1 is the second helmet's order row; the authorised tab's only item is
        // bound into it at position 0 without notifying the adapter. Both the label and the click
        // target must then follow the newly bound item.
        val holder = own.findViewHolderForAdapterPosition(1)!!
        adapter.update(listOf((auth.adapter as DeviceComboAdapter).list!![0]))
        adapter.onBindViewHolder(holder, 0)
        assertEquals("续费", holder.itemView.text(R.id.order_tv))
        holder.itemView.findViewById<View>(R.id.order_tv).performClick()
        assertEquals("HM1003", next(ComboGoodsDetailActivity::class.java).intent.getStringExtra("device_num"))
    }
}

class ComboGoodsTest : PlanTestBase() {
    /**
     * Orders a plan for the second own helmet, pays with WeChat, and checks that the overview
     * reloads showing the bought plan.
     */
    @Test
    fun orderAPlanThroughItsDetailsAndPayThenTheOverviewReloads() {
        installWeChat()
        main().click(R.id.device_package_tv)
        val overview = next(DeviceComboActivity::class.java)
        // Row 1 of the own tab is the second helmet, the one with no plan.
        overview.tabs(2, 1)[0].rows()[1].findViewById<View>(R.id.order_tv).performClick()
        val goods = next(ComboGoodsActivity::class.java)
        val one = goods.findViewById<RecyclerView>(R.id.one_recycler)
        // rows() takes the item count before it waits, so the one-year list is waited for here
        // first.
        until("plans") { one.adapter?.itemCount == 2 }
        val half = goods.findViewById<RecyclerView>(R.id.half_recycler).rows()
        assertEquals(listOf("基础套餐（半年）", "¥199.0"), listOf(half[0].text(R.id.name_tv), half[0].text(R.id.price_tv)))
        assertEquals(listOf("标准套餐（一年）", "尊享套餐（一年）"), one.rows().map { it.text(R.id.name_tv) })
        // The explanation image loads separately from the lists, so it gets its own wait.
        until("explanation image") { goods.findViewById<ImageView>(R.id.explain_iv).drawable != null }

        one.rows()[0].performClick()
        val detail = next(ComboGoodsDetailActivity::class.java)
        // The period text appears only once the plan details have loaded.
        until("plan details") { detail.textOf(R.id.date_tv) == "一年" }
        assertEquals(listOf("标准套餐", "¥369.0", "标准套餐：更多流量与云存储，支持视频与语音通话", "通用流量: 10GB/月", "云存储空间: 20GB/年"),
            listOf(R.id.toolbar_title_tv, R.id.price_tv, R.id.name_tv, R.id.flow_tv, R.id.cloud_tv).map { detail.textOf(it) })

        detail.click(R.id.buy_btn)
        val pay = next(PayActivity::class.java)
        val data = payData(pay)
        // Compared as JSON objects, so key order and spacing in the order form do not matter.
        assertEquals(json("""{"serviceId":2,"deviceNumber":"HM1002","totalPrice":369.0}"""), json(data.data))
        // Plans are ordered at orderNew; data packs use orderFlow, as BuyComboFlowTest checks.
        assertTrue(data.url.endsWith("/safetyHelmet-service/servers/servers/create/orderNew"))
        // The amount is shown with two decimals though totalPrice is 369.0.
        assertEquals("369.00", pay.textOf(R.id.money))

        pay.click(R.id.btn_pay)
        val req = payRequest()
        // single fails unless exactly one order exists for this helmet after the pay click.
        val o = orders().single { it["deviceNumber"].asString == "HM1002" }
        // The PayReq carries the prepay id the Gateway issued for this order, which stays unpaid
        // until Gateway.paid.
        assertEquals(req.getString("_wxapi_payreq_prepayid"), o["prepayId"].asString)
        assertFalse(o["paid"].asBoolean)
        // The order is marked paid on the server before WeChat's answer, so the reloaded overview
        // can show the new plan.
        Gateway.paid(o["prepayId"].asString)
        assertEquals("支付成功", weChatAnswers(0).textOf(R.id.pay_result_msg))
        // Results travel back in the reverse order the screens opened, each screen having
        // finished: pay, details, plan list, then the overview.
        pay.resultTo(detail)
        detail.resultTo(goods)
        goods.resultTo(overview)
        // Waits on the reloaded overview, since it replaces its lists; failureTime comes from the
        // order as first read.
        until("reloaded overview") { overview.tabs(2, 1)[0].rows()[1].text(R.id.combo_tv) == "标准套餐" }
        val hm2 = overview.tabs(2, 1)[0].rows()[1]
        assertEquals("有效期至：" + o["failureTime"].asString, hm2.text(R.id.valid_until_tv))
        assertFalse(hm2.shown(R.id.order_tv))
    }
}

class BuyComboFlowTest : PlanTestBase() {
    /**
     * Buys a 5 GB pack for the first helmet from its details screen, then opens the purchase log
     * from the toolbar menu.
     */
    @Test
    fun buyADataPackAndSeeThePurchaseLog() {
        installWeChat()
        val info = deviceInfo()
        info.click(R.id.buy_flow_tv)
        val flow = next(BuyComboFlowActivity::class.java)
        val grid = flow.findViewById<RecyclerView>(R.id.traffic_package_recycler)
        until("packs") { grid.adapter?.itemCount == 3 }
        assertEquals(listOf("10.0 元 1.0 GB", "45.0 元 5.0 GB", "80.0 元 10.0 GB"), grid.rows().map { it.text(R.id.desc_tv) })
        // The first pack is selected at start, so its price shows before any click.
        assertEquals("支付金额：¥10.00", flow.textOf(R.id.pay_price_tv))
        grid.rows()[1].performClick()
        assertEquals("支付金额：¥45.00", flow.textOf(R.id.pay_price_tv))

        flow.click(R.id.buy_btn)
        val pay = next(PayActivity::class.java)
        // itemValue 5.0 is the chosen pack's size in GB, sent with its price.
        assertEquals(json("""{"serviceId":202,"deviceNumber":"HM1001","totalPrice":45.0,"itemValue":5.0}"""), json(payData(pay).data))
        assertTrue(payData(pay).url.endsWith("/safetyHelmet-service/servers/servers/create/orderFlow"))
        // the order form reaches the server: an unpaid order of that pack for that helmet
        pay.click(R.id.btn_pay)
        payRequest()
        // The newest order is last; every field is compared as a string, numbers included.
        val o = orders().last()
        assertEquals(listOf("flow", "202", "HM1001", "10001", "45.0", "5.0", "false"),
            listOf("type", "serviceId", "deviceNumber", "userId", "totalPrice", "itemValue", "paid").map { o[it].asString })

        // the menu's log: this helmet's paid packs
        val menu = flow.findViewById<Toolbar>(R.id.tool_bar).menu
        // The menu item is added after the screen starts, so it is waited for before use.
        until("menu") { menu.findItem(R.id.action_flow_log) != null }
        menu.performIdentifierAction(R.id.action_flow_log, 0)
        val log = next(BuyComboFlowDetailActivity::class.java)
        assertEquals("HM1001", log.intent.getStringExtra("device_num"))
        val list = log.findViewById<RecyclerView>(R.id.recycler_view)
        until("purchase log") { list.adapter?.itemCount == 2 }
        val rows = list.rows()
        // The log's first row is the earlier order 9002, matched by its creation time.
        assertTrue(rows[0].text(R.id.buy_time_tv).endsWith(order("9002")["createTime"].asString))
        assertTrue(rows[1].text(R.id.cost_tv).contains("45.0"))
        assertTrue(rows[1].text(R.id.flow_tv).endsWith("5.00 GB"))

        // paid (by the test's own answer): the payment and the pack screen close
        Gateway.paid(o["prepayId"].asString)
        weChatAnswers(0)
        // A success answer closes both the payment screen and the pack screen.
        assertTrue(pay.isFinishing && flow.isFinishing)
    }
}

class CloudStorageTest : PlanTestBase() {
    @Test
    fun spacePerHelmetAndEachRowOrdersOrRenews() {
        main().click(R.id.cloud_storage_tv)
        val screen = next(CloudStorageActivity::class.java)
        val (own, auth) = screen.tabs(2, 1)
        val (hm1, hm2) = own.rows()
        val hm3 = auth.rows()[0]
        assertEquals(listOf("已用0.1G / 剩余9.9G", "有效期至：" + order("9001")["failureTime"].asString),
            listOf(hm1.text(R.id.combo_tv), hm1.text(R.id.valid_until_tv)))
        assertEquals("订购套餐", hm2.text(R.id.order_tv))
        assertEquals(listOf("已用0.04G / 剩余0.0G", "续费"), listOf(hm3.text(R.id.combo_tv), hm3.text(R.id.order_tv)))
        assertTrue(hm3.shown(R.id.out_tv))
        hm2.findViewById<View>(R.id.order_tv).performClick()
        assertEquals("HM1002", next(ComboGoodsActivity::class.java).intent.getStringExtra("device_num"))
        hm3.findViewById<View>(R.id.order_tv).performClick()
        // Renewing the expired helmet opens plan 2's details directly.
        assertEquals(2L, next(ComboGoodsDetailActivity::class.java).intent.getLongExtra("combo_id", 0))
    }
}

class WxPayTest : PlanTestBase() {
    @Test
    fun renewWithWeChatOnlyATestsAnswerPaysAndTheScreensClose() {
        installWeChat()
        main().click(R.id.cloud_storage_tv)
        val cloud = next(CloudStorageActivity::class.java)
        cloud.tabs(2, 1)[1].rows()[0].findViewById<View>(R.id.order_tv).performClick()
        val detail = next(ComboGoodsDetailActivity::class.java)
        until("plan details") { detail.textOf(R.id.date_tv) == "一年" }
        detail.click(R.id.buy_btn)
        val pay = next(PayActivity::class.java)

        // Alipay: the message, no order, and the progress dialog dismissed at once never stays
        var threads = Thread.getAllStackTraces().keys
        pay.click(R.id.zfb_lay)
        pay.click(R.id.btn_pay)
        until("Alipay message") { toast() == "请使用微信支付，支付宝支付正在开发中" }
        // The Gateway still holds 5 orders, so the Alipay choice posted none.
        assertEquals(5, orders().size)
        progressDialogEnds(threads)

        threads = Thread.getAllStackTraces().keys
        pay.click(R.id.wx_lay)
        pay.click(R.id.btn_pay)
        val req = payRequest()
        progressDialogEnds(threads)
        // The WeChat order is the only one with a prepay id.
        val o = orders().single { it.has("prepayId") }
        val wx = Gateway.state().getAsJsonObject("wx")
        // The PayReq must name the Gateway's WeChat app and partner and this order's prepay id.
        assertEquals(listOf(wx["appId"].asString, wx["partnerId"].asString, o["prepayId"].asString, "Sign=WXPay"),
            listOf("appid", "partnerid", "prepayid", "packagevalue").map { req.getString("_wxapi_payreq_$it") })
        // The signature is checked only for its length.
        assertEquals(32, req.getString("_wxapi_payreq_sign")!!.length)
        assertEquals(listOf("HM1003", "2", "369.0"), listOf("deviceNumber", "serviceId", "totalPrice").map { o[it].asString })

        // WeChat's cancel and failure: shown, nothing closes, nothing paid
        assertEquals("支付已取消", weChatAnswers(-2).textOf(R.id.pay_result_msg))
        assertEquals("支付失败", weChatAnswers(-1).textOf(R.id.pay_result_msg))
        assertFalse(pay.isFinishing)
        assertFalse(orders().single { it.has("prepayId") }["paid"].asBoolean)

        Gateway.paid(o["prepayId"].asString)
        assertEquals("支付成功", weChatAnswers(0).textOf(R.id.pay_result_msg))
        // Success sets RESULT_OK, which resultTo passes to the details screen and then to the
        // cloud screen.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        pay.resultTo(detail)
        detail.resultTo(cloud)
        // The cloud screen reloads its lists, so the new expiry is waited for on fresh rows.
        until("reloaded cloud storage") { cloud.tabs(2, 1)[1].rows()[0].text(R.id.valid_until_tv) == "有效期至：" + o["failureTime"].asString }
        assertFalse(cloud.tabs(2, 1)[1].rows()[0].shown(R.id.order_tv))
    }

    @Test
    fun aWeChatLoginAnswerClosesItsScreen() {
        // A login response delivered to WXEntryActivity finishes that screen at once.
        assertTrue(weChatAnswers(SendAuth.Resp().apply { code = "wx-code" }, WXEntryActivity::class.java).isFinishing)
    }
}

class DeclaredComboScreensTest : PlanTestBase() {
    @Test
    fun startedDirectlyTheyShowTheirContent() {
        // No main screen is opened here, so the token is stored directly for the screens started
        // below.
        SPUtils.getInstance().put("userToken", "tok-10001")
        // setup() takes each screen through create, start and resume, as a normal launch would.
        val my = Robolectric.buildActivity(MyDeviceComboActivity::class.java).setup().get()
        val auth = Robolectric.buildActivity(AuthDeviceComboActivity::class.java).setup().get()
        assertEquals(listOf("1号头盔", "2号头盔"), my.tabs(2).rows().map { it.text(R.id.name_tv) })
        assertEquals(listOf("李娜的头盔"), auth.tabs(1).rows().map { it.text(R.id.name_tv) })
        for ((status, msg) in listOf("9000" to "支付成功", "4000" to "支付失败")) {
            // Each status extra yields its own result message.
            val result = Robolectric.buildActivity(PayResultActivity::class.java, Intent(app, PayResultActivity::class.java).putExtra("status", status)).setup().get()
            assertEquals(msg, result.textOf(R.id.pay_result_msg))
        }
    }

    /**
     * Reads the first fragment's list only, for screens with a single list; this differs from the
     * inherited two-list tabs by its parameters.
     */
    private fun FragmentActivity.tabs(n: Int): RecyclerView {
        val list = supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recycler_view)
        until("list") { list.adapter!!.itemCount == n }
        return list
    }
}
