/*
 * Wraps an OkHttp response body so that reading it reports percentage progress to an optional
 * listener. Content type and length come straight from the wrapped body, while source() builds,
 * once, a buffered source over a ForwardingSource that adds up bytes on each read and calls
 * onProgress.
 */
package com.http.download

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

//  带下载进度回调的响应体
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val downloadListener: DownloadListener?
) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        // The source is cached, so repeated calls share one stream and one byte counter instead of
        // restarting the count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()))
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            /**
             * Running total across all reads of this body; the end-of-stream result of -1 adds
             * nothing.
             */
            internal var totalBytesRead: Long = 0

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                if (downloadListener != null && bytesRead != -1L && responseBody.contentLength() > 0) {
                    // Only a known, non-zero length gives a percentage; it is computed in Long before
                    // toInt. For example, 512 bytes read of 2048 gives 25.
                    downloadListener.onProgress((totalBytesRead * 100 / responseBody.contentLength()).toInt())
                }
                // The underlying count is returned unchanged, so readers see the same data and
                // end-of-stream signal.
                return bytesRead
            }
        }
    }
}
