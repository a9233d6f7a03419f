/*
 * Shows the outcome of a payment from the "status" extra and broadcasts it as a PayResultEvent,
 * which lets PayActivity close itself on success. doConfirm only finishes this screen.
 */
package com.renromex.helmetclient.ui.pay

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity

import org.greenrobot.eventbus.EventBus

class PayResultActivity : BaseActivity() {

    private var mPayResultMsg: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        mPayResultMsg = findViewById(R.id.pay_msg)
        // Only the exact string "9000" counts as success; a missing extra compares as null and
        // takes the failure branch.
        if (TextUtils.equals(intent.getStringExtra("status"), "9000")) {
            findViewById<TextView>(R.id.pay_result_msg).setText(R.string.pay_succeed)
            EventBus.getDefault().post(PayResultEvent(PayResultEvent.SUCCESS));
        } else {
            findViewById<TextView>(R.id.pay_result_msg).setText(R.string.pay_error)
            EventBus.getDefault().post(PayResultEvent(PayResultEvent.FAILURE));
        }
    }

    fun doConfirm(view: View) {
        finish()
    }
}
