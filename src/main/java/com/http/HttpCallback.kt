package com.http

import com.data.HttpResult

interface HttpCallback<T> {

    fun succeed(result: HttpResult<T>)

    /**
     * Receives the server code and message together with the throwable that caused the failure.
     */
    fun failed(code: Int, msg: String?, e: Throwable)
}
