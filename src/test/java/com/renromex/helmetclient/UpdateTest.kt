/*
 * Tests for the update check on the main screen and the APK download behind it. The Gateway's
 * version answer, adjusted with Gateway.version before main() opens, decides whether a dialog
 * appears and whether it can be declined. Accepting downloads the file into
 * FileConstants.ROOT_PATH and starts an ACTION_VIEW install through the app's FileProvider;
 * declining clears the session and ends the process. The last test calls both download managers
 * directly to check that two downloads at once keep their listeners apart.
 */
package com.renromex.helmetclient

import android.Manifest
import android.content.Intent
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.http.download.APKDownloadManager
import com.http.download.DownloadListener
import com.http.download.DownloadManager
import com.util.SPUtils
import com.util.constant.FileConstants
import gateway.Gateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The update check on the main screen (storage already granted) and the APK download. */
class UpdateTest : AppTest() {

    /**
     * Runs before every test, so each one starts with storage granted and the same storage root.
     */
    @Before
    fun grantStorage() {
        // FileConstants keeps the first test's storage root; the FileProvider must see the same one.
        ShadowEnvironment.setExternalStorageDirectory(File(FileConstants.ROOT_PATH).parentFile!!.toPath())
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** The update dialog the main screen shows. */
    private fun prompt(): AlertDialog {
        // The latest dialog may be another one, so the wait requires an AlertDialog that holds the
        // update button.
        until("update dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<View>(R.id.down_dialog_sure_tv) != null }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun newerVersionDownloadsAndInstalls() {
        val main = main()
        val dialog = prompt()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.down_dialog_cancel_tv)!!.visibility)
        dialog.findViewById<View>(R.id.down_dialog_sure_tv)!!.performClick()
        var install: Intent? = null
        // nextStartedActivity removes each intent it returns; started intents that are not
        // ACTION_VIEW are dropped while waiting.
        until("install") { install = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; install != null }
        until("progress shown") { dialog.findViewById<TextView>(R.id.down_per_tv)!!.text == "100%" }
        val apk = File(main.apkPath)
        // The file is HelmetClient_ plus eight digits under ROOT_PATH.
        assertTrue(apk.path.matches(Regex("${FileConstants.ROOT_PATH}/HelmetClient_\\d{8}\\.apk")))
        // Size and first line match the file the Gateway serves, so the whole body was written.
        assertEquals(4096L, apk.length())
        assertTrue(apk.readText().startsWith("HelmetClient 1.1.0\n"))
        // The install URI comes from the app's provider, and the read grant lets the installer
        // open it.
        assertEquals("${app.packageName}.provider", install!!.data!!.authority)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun notNewerShowsNothing() {
        // A versionCode of 1 is not newer. The app's log line is awaited first, so the missing
        // dialog is not just an answer still pending.
        Gateway.version("versionCode", 1)
        main()
        until("check answered") { ShadowLog.getLogs().any { it.msg.startsWith("update 1002") } }
        assertNull((ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<View>(R.id.down_dialog_sure_tv))
    }

    @Test
    fun forcedUpdateCannotBeDeclined() {
        // A forced update hides the cancel button and cannot be cancelled.
        Gateway.version("force", true)
        main()
        val dialog = prompt()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.down_dialog_cancel_tv)!!.visibility)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun cancelClearsTheSessionAndLeaves() {
        val main = main()
        prompt().findViewById<View>(R.id.down_dialog_cancel_tv)!!.performClick()
        // Declining clears the stored token, finishes the main screen and kills the process.
        assertEquals("", SPUtils.getInstance().getString("userToken"))
        assertTrue(main.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun failedDownloadShowsTheMessage() {
        val main = main()
        val dialog = prompt()
        // The server's file name changes after the prompt was built, so the file it offers fails
        // to download.
        Gateway.version("apkName", "HelmetClient-1.1.1.apk")
        dialog.findViewById<View>(R.id.down_dialog_sure_tv)!!.performClick()
        until("failure") { ShadowToast.getTextOfLatestToast() == "下载失败" }
        assertTrue(main.isFinishing)
        // No partial file is left at the path the download used.
        assertFalse(File(main.apkPath).exists())
        // Opened again, the app offers the server's new file, and its download shows progress.
        main()
        // A new main screen brings a new prompt, told apart from the old one by identity.
        until("new prompt") { ShadowDialog.getLatestDialog() !== dialog }
        val retry = prompt()
        retry.findViewById<View>(R.id.down_dialog_sure_tv)!!.performClick()
        until("progress shown") { retry.findViewById<TextView>(R.id.down_per_tv)!!.text == "100%" }
    }

    /** Records what one download reports. */
    private class Downloaded : DownloadListener {
        val progress = CopyOnWriteArrayList<Int>()
        val files = CopyOnWriteArrayList<String>()
        override fun onStartDownload() {}
        override fun onProgress(progress: Int) { this.progress.add(progress) }
        override fun onFinishDownload(file: File?) { files.add(file!!.name) }
        override fun onFail(errorInfo: String?) { files.add("failed: $errorInfo") }
    }

    @Test
    fun overlappingDownloadsEachReportToTheirOwnListener() {
        val url = "https://gateway.helmet-vendor.example/download/HelmetClient-1.1.0.apk"
        // The same check runs against both download managers.
        for (download in listOf<(String, String, DownloadListener) -> Unit>(APKDownloadManager.instance()::download, DownloadManager.instance()::download)) {
            val first = Downloaded()
            val second = Downloaded()
            download(url, File(app.cacheDir, "first.apk").path, first)
            download(url, File(app.cacheDir, "second.apk").path, second)
            // Waits for two outcomes in all; a listener replaced by the second call would get both
            // files.
            until("both downloads") { first.files.size + second.files.size == 2 }
            assertEquals(listOf("first.apk"), first.files)
            assertEquals(listOf("second.apk"), second.files)
            assertEquals(100, second.progress.last())
        }
    }
}
