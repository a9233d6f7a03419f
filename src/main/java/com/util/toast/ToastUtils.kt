/*
 * Builds every toast on the main thread: show posts there when called from another thread. showNow
 * chooses the duration, asks the interceptor, swaps in a TextView drawn from the style, and
 * cancels the previous toast before showing the new one. init must run before the first show,
 * since application and style are lateinit.
 */
package com.util.toast

import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.util.toast.style.BaseToastStyle

/**
 * Shows text in a TextView styled by the style given to init; may be called from any thread.
 * Texts longer than 20 characters stay up longer.
 */
object ToastUtils {

    private lateinit var application: Application
    private lateinit var style: BaseToastStyle
    private var interceptor = ToastInterceptor()
    private var toast: Toast? = null
    private val handler = Handler(Looper.getMainLooper())

    fun init(application: Application, style: BaseToastStyle) {
        this.application = application
        this.style = style
    }

    fun setToastInterceptor(interceptor: ToastInterceptor) {
        this.interceptor = interceptor
    }

    fun show(@StringRes id: Int) {
        show(application.getText(id))
    }

    fun show(text: CharSequence?) {
        // A toast is made on a looper thread, so other callers go through the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) showNow(text) else handler.post { showNow(text) }
    }

    private fun showNow(text: CharSequence?) {
        // Example: 21 characters give LENGTH_LONG, and null counts as length 0.
        val duration = if ((text?.length ?: 0) > 20) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        val newToast = Toast.makeText(application, text, duration)
        // An intercepted toast is built but never shown, and the previous toast stays up.
        if (interceptor.intercept(newToast, text)) return
        newToast.view = TextView(application).apply {
            this.text = text
            setTextColor(style.textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize)
            // Start padding is reused for the end, and top padding for the bottom.
            setPadding(style.paddingStart, style.paddingTop, style.paddingStart, style.paddingTop)
            background = GradientDrawable().apply {
                setColor(style.backgroundColor)
                cornerRadius = style.cornerRadius.toFloat()
            }
            z = style.z.toFloat()
        }
        newToast.setGravity(style.gravity, 0, style.yOffset)
        // Only one toast is up at a time; a newer one cancels the one still showing.
        toast?.cancel()
        toast = newToast
        newToast.show()
    }
}
