/*
 * Adjusts an activity's status bar. It sets the bar colour with content drawn beneath it, switches
 * between dark and light icons, and pushes a view down by the bar's height.
 */
package com.util

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object BarUtils {

    /**
     * Lays the content out behind the status bar and paints the bar with the colour.
     */
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // Status bar colour applies only with system bar backgrounds drawn and the translucent
        // flag cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Or-ing keeps the visibility flags already set while adding the full-screen layout.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = color
    }

    /**
     * Light mode gives dark status bar icons.
     */
    fun setStatusBarLightMode(activity: Activity, isLightMode: Boolean) {
        val decorView = activity.window.decorView
        val vis = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (isLightMode) {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears just the light-status-bar bit and leaves the other flags unchanged.
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun addMarginTopEqualStatusBarHeight(view: View) {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // The height comes from the system's own dimension; if it is absent the margin stays
        // unchanged. The view's params must be margin params, or the cast throws.
        layoutParams.topMargin += if (id > 0) res.getDimensionPixelSize(id) else 0
        view.layoutParams = layoutParams
    }
}
