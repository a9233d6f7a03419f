package com.renromex.helmetclient.ui.pay

/**
 * Payment channels; value is the thirdType string sent when creating a WeChat order.
 */
enum class PayWay(val value: String) {
    WXPAY("weChat"),
    ALIPAY("ali"),
    PLANTPAY("plantPaint")
}
