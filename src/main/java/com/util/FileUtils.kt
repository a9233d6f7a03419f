package com.util

import java.io.File
import java.io.IOException
import java.util.Locale

object FileUtils {

    /**
     * True if the file already exists as a file, or it and its missing parent folders were created.
     */
    fun createOrExistsFile(file: File): Boolean {
        if (file.exists()) return file.isFile
        val parent = file.parentFile
        if (parent != null && !parent.isDirectory && !parent.mkdirs()) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * True if no file is left at the path.
     */
    fun deleteFile(filePath: String): Boolean {
        val file = File(filePath)
        return !file.exists() || (file.isFile && file.delete())
    }

    fun byte2FitMemorySize(byteNum: Long): String = when {
        byteNum < 1024 -> String.format(Locale.getDefault(), "%.3fB", byteNum.toDouble())
        byteNum < 1048576 -> String.format(Locale.getDefault(), "%.3fKB", byteNum / 1024.0)
        byteNum < 1073741824 -> String.format(Locale.getDefault(), "%.3fMB", byteNum / 1048576.0)
        else -> String.format(Locale.getDefault(), "%.3fGB", byteNum / 1073741824.0)
    }
}
