/*
 * Holds a download's progress percentage and its current and total byte counts as mutable fields
 * starting at zero; toString prints all three.
 */
package com.http.download

//下载的模型
class DownloadModel {
    var progress: Int = 0

    var currentFileSize: Long = 0

    var totalFileSize: Long = 0

    override fun toString(): String {
        return "DownloadModel{" +
                "progress=" + progress +
                ", currentFileSize=" + currentFileSize +
                ", totalFileSize=" + totalFileSize +
                '}'
    }
}
