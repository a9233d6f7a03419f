/*
 * Describes one video catalog entry with its path, size, date parts, start and end times, and
 * upload status.
 */
package com.renromex.helmetclient.database

data class DeviceVideoCatalog(
    var name: String = "",
    var path: String = "",
    var dir: String = "",
    var size: Long = 0L,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var isUploadFlag: Boolean = false,
    var isUploadSuccess: Boolean = false,
    var serverPath: String = "",
    var imgStr: String = ""
)
