/*
 * A serializable payment request passed to PayActivity: total is displayed, while url and data are
 * posted.
 */
package com.renromex.helmetclient.ui.pay

import java.io.Serializable

class PayData : Serializable {
    var total: Double = 0.0
    var url: String = ""
    var data: String = ""
    var isSupportPlantPay = false
}
