package com.solvefen

import com.http.HttpManage
import okhttp3.Request

/**
 * Blocking GET of the update info with the app's client; call it off the main thread.
 */
class UpdateChecker : IUpdateChecker {
    override fun check(agent: ICheckAgent, url: String) {
        try {
            HttpManage.client().newCall(Request.Builder().url(url).build()).execute().use {
                if (it.code() == 200) {
                    agent.setInfo(it.body()?.string())
                } else {
                    agent.setError(UpdateError(UpdateError.CHECK_HTTP_STATUS, "检查更新失败：${it.code()}"))
                }
            }
        } catch (e: Exception) {
            agent.setError(UpdateError(UpdateError.CHECK_NETWORK_IO, "检查更新失败，请检查网络"))
        }
    }
}
