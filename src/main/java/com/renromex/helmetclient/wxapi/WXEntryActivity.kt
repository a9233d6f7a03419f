/*
 * Receives callbacks from the WeChat SDK: handleIntent parses the launching intent and calls back
 * onReq or onResp, and every response type ends the activity.
 */
package com.renromex.helmetclient.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api : IWXAPI
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", false)
        // A failure to parse the intent is only logged, so the activity stays open with no
        // callback.
        try {
            api.handleIntent(getIntent(), this)
        } catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent in step with the one just handled; the api set in
        // onCreate is reused.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        req.type
    }

    override fun onResp(resp: BaseResp) {
        // Branches go by the command type of the response, not by its error code.
        when(resp.type){
            // No screen of the app waits for a login code, so any auth answer closes the screen.
            ConstantsAPI.COMMAND_SENDAUTH ->{
                finish()
            }
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM->{
                val launchMiniProgramResp = resp as WXLaunchMiniProgram.Resp
                val extraData =launchMiniProgramResp.extMsg
                finish();
            }
            else-> finish()
        }
    }
}
