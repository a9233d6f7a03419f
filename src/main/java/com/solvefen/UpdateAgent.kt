/*
 * Runs one update from check to install. check hands the fetch to a new thread, and UpdateChecker
 * answers through setInfo or setError, which post to the main looper; parsing, the ignore test and
 * the prompt all run there. The prompter then calls update or ignore. update either installs an
 * APK that already verifies or starts UpdateDownloader on another thread, whose callbacks are
 * again posted to the main thread. The info field is set only in setInfo, so update, ignore and
 * onFinish need a successful parse first; apk is set in update before the download that onFinish
 * reads it in.
 */
package com.solvefen

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.util.constant.FileConstants
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

/**
 * One update run: check (background) -> parse -> prompt -> download (background) -> verify -> install.
 * Results from the background threads are handled on the main thread.
 */
class UpdateAgent(private val context: Context, private val url: String, private val isWifiOnly: Boolean) :
    ICheckAgent, IUpdateAgent, IDownloadAgent {

    private val handler = Handler(Looper.getMainLooper())
    private val checker: IUpdateChecker = UpdateChecker()
    private val parser: IUpdateParser = object : IUpdateParser {
        override fun parse(source: String): UpdateInfo = UpdateInfo.parse(source)
    }
    /**
     * A context that itself implements IUpdatePrompter replaces the default dialog.
     */
    private val prompter: IUpdatePrompter = context as? IUpdatePrompter ?: DefaultUpdatePrompter(context)
    private val downloader: IUpdateDownloader = UpdateDownloader()
    private val onFailureListener: OnFailureListener = DefaultFailureListener()
    /**
     * update replaces this with the progress-dialog listener unless the info is silent; setError
     * also calls its onFinish, so a failed download closes that dialog.
     */
    private var onDownloadListener: OnDownloadListener = DefaultDownloadListener()
    private var info: UpdateInfo? = null
    private lateinit var apk: File

    fun check() {
        // With the Wi-Fi restriction on and no Wi-Fi, the check stops before any thread starts;
        // code 2002 counts as an error, so the default listener also toasts it.
        if (isWifiOnly && !isWifi()) {
            onFailureListener.onFailure(UpdateError(UpdateError.CHECK_NO_WIFI, "仅在WiFi下检查更新"))
            return
        }
        Thread { checker.check(this, url) }.start()
    }

    override fun setInfo(info: String?) {
        handler.post {
            val parsed = try {
                // A null body is parsed as the empty string, and any exception from the parser is
                // reported as CHECK_PARSE.
                parser.parse(info ?: "")
            } catch (e: Exception) {
                onFailureListener.onFailure(UpdateError(UpdateError.CHECK_PARSE, "更新信息解析失败"))
                return@post
            }
            this.info = parsed
            when {
                !parsed.hasUpdate -> onFailureListener.onFailure(UpdateError(UpdateError.UPDATE_NO_NEWER, "已是最新版本"))
                // The stored code defaults to 0. A forced update is prompted even if that version
                // was ignored. For example, a stored 57 and a parsed, unforced versionCode 57 give
                // UPDATE_IGNORED, which is only logged because 1001 is below 2000.
                !parsed.isForce && prefs().getInt(KEY_IGNORE, 0) == parsed.versionCode ->
                    onFailureListener.onFailure(UpdateError(UpdateError.UPDATE_IGNORED, "已忽略该版本"))
                else -> prompter.prompt(this)
            }
        }
    }

    override fun setError(error: UpdateError) {
        handler.post {
            onDownloadListener.onFinish()
            onFailureListener.onFailure(error)
        }
    }

    override fun getInfo(): UpdateInfo = info!!

    override fun update() {
        val info = getInfo()
        // The name carries the package and the version code, so a finished earlier download of the
        // same version is found and installed without downloading again.
        apk = File(FileConstants.ROOT_PATH, "${context.packageName}_${info.versionCode}.apk")
        if (verify(apk, info.md5)) {
            install()
            return
        }
        // Silent info keeps the current listener, so no progress dialog appears.
        if (!info.isSilent) onDownloadListener = ProgressListener()
        // The download goes to a ".tmp" sibling; only onFinish moves it to apk, and only after its
        // hash matches.
        Thread { downloader.download(this, info.url ?: "", File(apk.path + ".tmp")) }.start()
    }

    override fun ignore() {
        prefs().edit().putInt(KEY_IGNORE, getInfo().versionCode).apply()
    }

    /**
     * Download callbacks arrive on the downloader's thread and are posted to the main thread,
     * where the dialogs live.
     */
    override fun onStart() {
        handler.post { onDownloadListener.onStart() }
    }

    override fun onProgress(progress: Int) {
        handler.post { onDownloadListener.onProgress(progress) }
    }

    override fun onFinish() {
        handler.post {
            onDownloadListener.onFinish()
            val tmp = File(apk.path + ".tmp")
            // A failed rename is handled like a hash mismatch: the temp file is deleted and
            // DOWNLOAD_VERIFY is reported. Without auto-install, a verified file is kept and a
            // later update call installs it directly.
            if (verify(tmp, getInfo().md5) && tmp.renameTo(apk)) {
                if (getInfo().isAutoInstall) install()
            } else {
                tmp.delete()
                onFailureListener.onFailure(UpdateError(UpdateError.DOWNLOAD_VERIFY, "安装包校验失败"))
            }
        }
    }

    /**
     * A missing file fails, while a null or empty expected hash accepts any existing file. The
     * whole file is read into memory. BigInteger drops leading zero bytes, so a digest starting
     * with 0x0a gives 31 hex characters until padStart restores the leading 0. The comparison
     * ignores case.
     */
    private fun verify(file: File, md5: String?): Boolean {
        if (!file.exists()) return false
        if (md5.isNullOrEmpty()) return true
        val digest = MessageDigest.getInstance("MD5").digest(file.readBytes())
        return BigInteger(1, digest).toString(16).padStart(32, '0').equals(md5, true)
    }

    private fun install() {
        // NEW_TASK is needed because the context need not be an activity.
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android N a file URI may not be handed to another app, so a content URI from the
        // FileProvider, with the package name plus ".provider" as authority, is sent with a read
        // grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".provider", apk), MIME_APK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.setDataAndType(Uri.fromFile(apk), MIME_APK)
        }
        context.startActivity(intent)
    }

    private fun isWifi(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the active network is checked; no active network counts as not Wi-Fi.
        return cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    private fun prefs() = context.getSharedPreferences("solvefen_update", Context.MODE_PRIVATE)

    /**
     * Progress dialog for a non-silent download; its 0 to 100 range matches the percentages
     * UpdateDownloader reports.
     */
    private inner class ProgressListener : OnDownloadListener {
        private var dialog: ProgressDialog? = null

        override fun onStart() {
            dialog = ProgressDialog(context).apply {
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                setMessage("下载中...")
                setCancelable(false)
                max = 100
                show()
            }
        }

        override fun onProgress(progress: Int) {
            dialog?.progress = progress
        }

        override fun onFinish() {
            // Clearing the field makes a repeated onFinish, such as one from setError, do nothing.
            dialog?.dismiss()
            dialog = null
        }
    }

    companion object {
        private const val KEY_IGNORE = "ignore_version"
        private const val MIME_APK = "application/vnd.android.package-archive"
    }
}
