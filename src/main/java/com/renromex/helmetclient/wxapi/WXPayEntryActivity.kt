/*
 * Shows the outcome of a WeChat payment: the launching intent goes to handleIntent, which calls
 * onResp, and a pay response sets a message on the result layout and posts a PayResultEvent on the
 * default EventBus. The activity stays open until the sure button is tapped.
 */
package com.renromex.helmetclient.wxapi

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.ui.pay.PayResultEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.util.LogUtils

import org.greenrobot.eventbus.EventBus

 class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private lateinit var api : IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_result)
        setTitle(getString(R.string.pay_result))

        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID")
        api.handleIntent(getIntent(), this)

        // Closing is left to the user, so the message stays visible after the callback.
        findViewById<TextView>(R.id.sure_btn).setOnClickListener {
            finish()
        }
    }

    /**
     * Replacing the stored intent means a later getIntent sees this payment result; the same api
     * handles it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        LogUtils.e(req)
    }

    /**
     * Responses of any other type are ignored, and an error code other than 0, -1 or -2 leaves the
     * message unchanged and posts no event.
     */
    override fun onResp(resp : BaseResp) {
        if(resp.type == ConstantsAPI.COMMAND_PAY_BY_WX){
            when(resp.errCode){
                0->{
                    findViewById<TextView>(R.id.pay_result_msg).text = getString(R.string.pay_succeed)
                    EventBus.getDefault().post(PayResultEvent(0))
                }
                -1->{
                    findViewById<TextView>(R.id.pay_result_msg).text = getString(R.string.pay_error)
                    EventBus.getDefault().post(PayResultEvent(-1))
                }
                -2->{
                    findViewById<TextView>(R.id.pay_result_msg).text = getString(R.string.pay_cancel)
                    // a cancelled payment is reported as a failure
                    EventBus.getDefault().post(PayResultEvent(-1))
                }
            }
        }
    }
}
