package com.renromex.helmetclient.ui.pay

/**
 * The raw map a pay SDK hands back, keyed by resultStatus and result.
 */
class PayResult(rawResult: Map<String, String>) {
    /**
     * Null when the map lacks the key; the same holds for result.
     */
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
}
