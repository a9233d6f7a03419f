/*
 * Callbacks for a download: start, integer progress, and finish.
 */
package com.solvefen

interface OnDownloadListener {
    fun onProgress(progress: Int)

    fun onStart()

    fun onFinish()

}
