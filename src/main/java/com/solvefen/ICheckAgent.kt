/*
 * Takes the outcome of an update check: an info string or an UpdateError.
 */
package com.solvefen

interface ICheckAgent {
    fun setInfo(info: String?)
    fun setError(error: UpdateError)
}
