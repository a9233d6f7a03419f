/*
 * A download listener that also supplies the UpdateInfo and accepts download errors.
 */
package com.solvefen

interface IDownloadAgent : OnDownloadListener {
    fun getInfo(): UpdateInfo
    fun setError(error: UpdateError)
}
