/*
 * Turns server-issued WeChat payment parameters into a PayReq and sends it through an IWXAPI
 * passed in by the caller. PayActivity calls it both for parsed direct-pay JSON and for orders the
 * server creates. Callers get one lazily created shared instance, and getWXAPI is another way to
 * build a registered IWXAPI.
 */
package com.renromex.helmetclient.ui.pay

import android.content.Context

import com.renromex.helmetclient.R
import com.renromex.helmetclient.database.WxPay
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.util.toast.ToastUtils

class WxPayUtils private constructor() {

    fun getWXAPI(context: Context): IWXAPI {
        val msgApi = WXAPIFactory.createWXAPI(context, null)
        msgApi.registerApp("YOUR_WX_APP_ID")
        return msgApi
    }

    /**
     * Copies each payParams field into the request one to one. Any exception, including a null
     * msgApi reaching the !! operator, is caught and shown as the no-order toast instead of
     * crashing.
     */
    fun createWxPayOrderSuccess(msgApi: IWXAPI?, wxPay: WxPay) {
        try {
            val req = PayReq()
            req.appId = wxPay.payParams.appId
            req.partnerId = wxPay.payParams.partnerId
            req.prepayId = wxPay.payParams.prepayId
            req.packageValue = wxPay.payParams.packageValue
            req.nonceStr = wxPay.payParams.nonceStr
            req.timeStamp = wxPay.payParams.timeStamp
            req.sign = wxPay.payParams.sign
            msgApi!!.sendReq(req)
        } catch (e: Exception) {
            ToastUtils.show(R.string.no_order_information_found)
        }
    }

    companion object {

        private var wxPayUtils: WxPayUtils? = null

        /**
         * Creates the shared instance on the first call and returns the same object afterwards;
         * the instance holds no state.
         */
        fun newInstance(): WxPayUtils {
            if (wxPayUtils == null) {
                wxPayUtils = WxPayUtils()
            }
            return wxPayUtils!!
        }
    }
}
