/*
 * Turns a JSON string into an UpdateInfo, reading a nested "body" object when present, else the
 * top level. Download fields are filled only when the server version exceeds
 * AppUtils.appVersionCode; silent, auto-install, ignorable and max-times settings keep their
 * defaults.
 */
package com.solvefen

import com.util.AppUtils
import com.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

class UpdateInfo {
    companion object {
        @Throws(JSONException::class)
        fun parse(s: String): UpdateInfo {
            LogUtils.d("s========$s")
            val jsonObject = JSONObject(s)
            // A "body" value that is not an object makes getJSONObject throw JSONException to the
            // caller.
            return parse(if (jsonObject.has("body")) jsonObject.getJSONObject("body") else jsonObject)
        }

        private fun parse(json: JSONObject?): UpdateInfo {
            val updateInfo = UpdateInfo()
            if (json == null) return updateInfo

            updateInfo.versionCode = json.optInt("apkServerVersion", 0)
            // For example, apkServerVersion 12 against app version 11 gives true; a missing key
            // reads as 0, giving false.
            updateInfo.hasUpdate = updateInfo.versionCode > AppUtils.appVersionCode
            if (!updateInfo.hasUpdate) return updateInfo

            // Only the value 1 forces the update; an absent key or any other number does not.
            updateInfo.isForce = json.optInt("isApkUpdateForce", 0) == 1

            updateInfo.versionName = json.optString("versionName")
            updateInfo.updateContent = json.optString("apkUpdateLog")
            updateInfo.url = json.optString("apkDownloadUrl")
            updateInfo.md5 = json.optString("md5")
            updateInfo.size = json.optLong("size", 0)

            return updateInfo
        }
    }

    var hasUpdate = false//是否有更新
    var versionCode = 0//版本号
    var versionName: String? = null//版本名字
    var updateContent: String? = null//更新日志
    var url: String? = null//下载链接
    var md5: String? = null//文件MD5
    var size: Long = 0//文件大小

    var isSilent = false//静默下载
    var isForce = false//强制更新
    var isAutoInstall = true//是否在下载完成后自动安装

    var isIgnorable = false//是否可忽略此版本
    var maxTimes = 0//最大次数
}
