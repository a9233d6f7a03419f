package com.renromex.helmetclient

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Test

/**
 * The start command (README): launches the launcher activity, logs in when -Dstart.mobile is given, and prints what
 * the screen shows. Excluded from `mvn test`; run with -Dtest=AppStart.
 */
class AppStart : AppTest() {

    @Test
    fun start() {
        val mobile = System.getProperty("start.mobile")
        // the user allows the location the main screen asks for
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION)
        val screen: Activity = if (mobile.isNullOrEmpty()) launcher() else login(mobile)
        repeat(30) { until { true } ; Thread.sleep(50) }
        println("== ${screen.javaClass.simpleName}: ${screen.textOf(R.id.toolbar_title_tv)}")
        show(screen.window.decorView, "")
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.toString().orEmpty()
        when (view) {
            is EditText -> println("$indent[${text.ifEmpty { view.hint ?: "" }}] (input)")
            is CheckBox -> println("$indent[${if (view.isChecked) "x" else " "}] $text")
            is Button -> println("$indent<$text>")
            is TextView -> if (text.isNotBlank()) println("$indent$text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
