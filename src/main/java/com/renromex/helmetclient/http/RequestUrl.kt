/*
 * Holds complete endpoint URLs, host included, for a helmet upgrade lookup and for plan and flow
 * order payments.
 */
package com.renromex.helmetclient.http

object RequestUrl {
    // 升级头盔
    const val UPGRADE = "https://gateway.service.example/user-service/merchant/findByMerchantId"

    // 订单支付
    const val COMBO_PAY = "https://gateway.service.example/safetyHelmet-service/servers/servers/create/orderNew"

    // 流量支付
    const val FLOW_PAY = "https://gateway.service.example/safetyHelmet-service/servers/servers/create/orderFlow"

}
