/*
 * A do-nothing OnDownloadListener: progress, start and finish calls are all ignored.
 */
package com.solvefen

class DefaultDownloadListener : OnDownloadListener {
    override fun onProgress(progress: Int) {

    }

    override fun onStart() {

    }

    override fun onFinish() {

    }

}
