/*
 * Callback contract: succeed gets the wrapped result, failed gets a code, optional message and
 * cause.
 */
package com.http

import com.data.HttpResult

abstract class HttpCallback<T> {

    abstract fun succeed(result: HttpResult<T>)

    abstract fun failed(code: Int, msg: String?, e: Throwable?)
}
