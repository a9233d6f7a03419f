package com.util

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 60 s resend countdown on the get-code button: disabled and showing the seconds left while
 * running, back to its own text and enabled when done.
 */
class CountDownTimerUtils(private val textView: TextView) : CountDownTimer(60_000, 1_000) {

    private val originalText: CharSequence = textView.text

    /**
     * The number the code was last requested for.
     */
    var phone = ""
        private set

    fun setPhone(phone: String) {
        this.phone = phone
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = originalText
    }
}
