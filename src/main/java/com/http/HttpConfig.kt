/*
 * Shared HTTP settings: a mutable DEBUG switch that gates request and response logging, the log
 * tag, and the token header names.
 */
package com.http

class HttpConfig {
    companion object {
        var DEBUG = true
        const val TAG = "httpClient"
        const val TOKEN_FLAG = "x-tt8-token"
        const val TOKEN_REFRESH_FLAG = "x-tt8-refresh-token"
        const val TOKEN_EXPIRED_FLAG = "x-tt8-get-token"
    }
}
