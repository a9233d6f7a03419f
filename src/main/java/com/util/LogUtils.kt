package com.util

import android.util.Log

/**
 * Several contents are joined with spaces into one message.
 */
object LogUtils {

    private const val TAG = "HelmetClient"

    fun d(vararg contents: Any?) {
        Log.d(TAG, contents.joinToString(" "))
    }

    fun e(vararg contents: Any?) {
        Log.e(TAG, contents.joinToString(" "))
    }
}
