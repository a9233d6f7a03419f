package com.renromex.helmetclient

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.renromex.helmetclient.ui.login.LoginActivity
import gateway.Gateway
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs the app as a user would: the launcher, clicks, and the gateway stand-in behind every request. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: HelmetApplication get() = RuntimeEnvironment.getApplication() as HelmetApplication

    @Before
    fun startGateway() {
        Gateway.start()
        Gateway.reset()
        io.rong.imlib.RongIMClient.getInstance().disconnect() // each test is a fresh app start
    }

    /** Lets the main looper run (and time pass) until [done] holds; requests answer on other threads. */
    fun until(what: String = "condition", done: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun launcher(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity::class.java)).setup().get()

    /** The controller of each screen next() showed, to take it through its lifecycle as Android does. */
    val screens = mutableMapOf<Activity, ActivityController<*>>()

    /** The next activity the app started, now created and shown. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> next(type: Class<A>): A {
        var intent: Intent? = null
        until("start of ${type.simpleName}") {
            intent = shadowOf(app).nextStartedActivity
            intent != null && intent!!.component?.className == type.name
        }
        return Robolectric.buildActivity(type, intent).setup().also { screens[it.get()] = it }.get()
    }

    /** Logs [mobile] in through the login screen, as a user would, and returns the main screen. */
    fun login(mobile: String = "13800000001"): MainActivity {
        val login = launcher()
        login.text(R.id.phone_et, mobile)
        login.click(R.id.get_code_tv)
        until("SMS code") { Gateway.lastSmsCode(mobile) != null }
        login.text(R.id.code_et, Gateway.lastSmsCode(mobile))
        login.click(R.id.checkbox)
        login.click(R.id.login_btn)
        return next(MainActivity::class.java)
    }

    /** Relaunches the app with a saved session (the seeded token of a gateway user): the main screen opens. */
    fun main(token: String = "tok-10001"): MainActivity {
        com.util.SPUtils.getInstance().put("userToken", token)
        launcher()
        return next(MainActivity::class.java)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.click(id: Int) { findViewById<View>(id).performClick() }
    fun Activity.text(id: Int, text: String) { findViewById<TextView>(id).text = text }
    fun Activity.textOf(id: Int): String = findViewById<TextView>(id).text.toString()
}
