/*
 * Offers one shared instance whose exit call finishes every activity Utils tracks, using a copy of
 * the list, and then kills the current process.
 */
package com.util

import android.content.Context
import android.os.Process

class AppManagerUtil private constructor() {

    /**
     * Finishes every activity, then kills this process.
     */
    fun AppExit(context: Context) {
        ActivityUtils.finishAllActivities()
        Process.killProcess(Process.myPid())
    }

    companion object {
        private val INSTANCE = AppManagerUtil()

        fun instance(): AppManagerUtil = INSTANCE
    }
}
