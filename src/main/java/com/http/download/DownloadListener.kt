/*
 * Callbacks for one download's start, integer progress, finished file and failure text.
 */
package com.http.download

import java.io.File

/**
 * 文件下载监听
 */
interface DownloadListener {
    fun onStartDownload()
    fun onProgress(progress: Int)
    fun onFinishDownload(file: File?)
    fun onFail(errorInfo: String?)
}
