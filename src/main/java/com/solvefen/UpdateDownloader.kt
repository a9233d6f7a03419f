/*
 * Fetches the APK on the calling thread and streams it into the temp file, reporting to the agent
 * in order: onStart, onProgress on each change of the percentage, then onFinish. A bad status, a
 * missing body or any exception ends instead with setError.
 */
package com.solvefen

import com.http.HttpManage
import okhttp3.Request
import java.io.File

/**
 * Blocking download into temp with the app's client; call it off the main thread.
 */
class UpdateDownloader : IUpdateDownloader {
    override fun download(agent: IDownloadAgent, url: String, temp: File) {
        agent.onStart()
        try {
            HttpManage.client().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (response.code() != 200 || body == null) {
                    agent.setError(UpdateError(UpdateError.DOWNLOAD_HTTP_STATUS, "下载失败：${response.code()}"))
                    // This returns from download itself, so onFinish is skipped, while use still
                    // closes the response.
                    return
                }
                // Without a server length (contentLength is -1 or 0), the size from the update
                // info is the total.
                val total = if (body.contentLength() > 0) body.contentLength() else agent.getInfo().size
                temp.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    temp.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var read = 0L
                        var last = -1
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            // Example: a total of 2,000,000 and 1,000,000 bytes read gives 50.
                            // With no usable total, progress stays 0, so only one callback is
                            // sent.
                            val progress = if (total > 0) (read * 100 / total).toInt() else 0
                            if (progress != last) {
                                last = progress
                                agent.onProgress(progress)
                            }
                        }
                    }
                }
            }
            agent.onFinish()
        } catch (e: Exception) {
            agent.setError(UpdateError(UpdateError.DOWNLOAD_NETWORK_IO, "下载失败，请检查网络"))
        }
    }
}
