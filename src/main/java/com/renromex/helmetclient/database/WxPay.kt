/*
 * Pay order reply with one nested PayParams of seven strings; every property has a default, so
 * both classes also get no-argument constructors.
 */
package com.renromex.helmetclient.database

//微信支付下单返回
data class WxPay(var payParams: PayParams = PayParams()) {
    data class PayParams(
        var appId: String = "",
        var partnerId: String = "",
        var prepayId: String = "",
        var packageValue: String = "",
        var nonceStr: String = "",
        var timeStamp: String = "",
        var sign: String = ""
    )
}
