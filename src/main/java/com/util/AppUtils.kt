/*
 * Reads the app's version code and display label through Utils.app, which Utils.init must set
 * first.
 */
package com.util

object AppUtils {

    val appVersionCode: Int
        get() = Utils.app.packageManager.getPackageInfo(Utils.app.packageName, 0).versionCode

    fun getAppName(): String =
        Utils.app.applicationInfo.loadLabel(Utils.app.packageManager).toString()
}
