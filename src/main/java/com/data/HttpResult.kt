/*
 * Response wrapper pairing a numeric status code and message with a typed body.
 */
package com.data

data class HttpResult<T>(val code: Int, val message: String, val body: T)
