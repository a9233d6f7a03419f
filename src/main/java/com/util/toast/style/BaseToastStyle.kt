/*
 * Subclasses give colours, radius, paddings and text size in pixels, converting with dp2px and
 * sp2px from their context. Gravity, y offset and elevation have defaults they may override.
 */
package com.util.toast.style

import android.content.Context
import android.view.Gravity

/**
 * Look of the toast built by ToastUtils. Sizes are pixels; paddings apply to both sides.
 */
abstract class BaseToastStyle(private val context: Context) {

    abstract val backgroundColor: Int
    abstract val cornerRadius: Int
    abstract val textColor: Int
    abstract val paddingStart: Int
    abstract val paddingTop: Int
    abstract val textSize: Float

    open val gravity: Int
        get() = Gravity.CENTER
    open val yOffset: Int
        get() = 0
    open val z: Int
        get() = 30

    protected fun dp2px(dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * scaledDensity includes the user's font scale, so text sizes follow it.
     */
    protected fun sp2px(spValue: Float): Int =
        (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
}
