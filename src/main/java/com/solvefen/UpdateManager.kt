/*
 * Keeps the URL, channel and Wi-Fi flag set beforehand. Each check builds a new UpdateAgent for
 * the given context, with the channel added as a query parameter after any existing ones.
 */
package com.solvefen

import android.content.Context
import android.net.Uri

/**
 * 应用更新入口：setUrl、setWifiOnly 后调用 check
 */
object UpdateManager {
    private var mUrl = ""
    private var mChannel = ""
    private var mIsWifiOnly = false

    fun setUrl(url: String, channel: String) {
        mUrl = url
        mChannel = channel
    }

    fun setWifiOnly(wifiOnly: Boolean) {
        mIsWifiOnly = wifiOnly
    }

    fun check(context: Context) {
        val url = Uri.parse(mUrl).buildUpon().appendQueryParameter("channel", mChannel).build().toString()
        UpdateAgent(context, url, mIsWifiOnly).check()
    }
}
