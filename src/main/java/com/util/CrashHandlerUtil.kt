/*
 * Installs the shared instance as the default uncaught-exception handler, keeping the earlier one
 * so each crash is logged and then forwarded to it.
 */
package com.util

import android.content.Context
import android.util.Log

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
class CrashHandlerUtil private constructor() : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        // Only the handler present at this moment gets the forwarded crashes.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Log.e("CrashHandler", "uncaught in ${t.name}", e)
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private val INSTANCE = CrashHandlerUtil()

        fun getInstance(): CrashHandlerUtil = INSTANCE
    }
}
