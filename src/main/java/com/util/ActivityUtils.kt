package com.util

import android.content.Intent

object ActivityUtils {

    /**
     * Class name of this package's launcher activity, or "" if none is declared.
     */
    val launcherActivity: String
        get() {
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Utils.app.packageName)
            return Utils.app.packageManager.queryIntentActivities(intent, 0)
                .firstOrNull()?.activityInfo?.name ?: ""
        }

    /**
     * Starts from the application context, so it may be called off the main thread.
     */
    fun startActivity(className: String) {
        Utils.app.startActivity(
            Intent().setClassName(Utils.app, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun finishAllActivities() {
        Utils.activityList.toList().forEach { it.finish() }
    }
}
