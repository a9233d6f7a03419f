package com.renromex.helmetclient.ui.pay

/**
 * Carries a payment outcome over EventBus; PayActivity acts only on SUCCESS, which is 0.
 */
class PayResultEvent(status: Int) {
    val status: Int = status

    companion object {
        const val SUCCESS = 0
        const val FAILURE = -1
    }
}
