/*
 * Hosts the main screen: it adds the main fragment, loads the user, connects IM once the user
 * arrives, and offers a settings popup for the agreements and logout. On each resume it requests
 * storage permission, and a grant triggers an update check. The update manager then calls prompt,
 * which builds a download dialog. Accepting starts an APK download whose listener drives the
 * dialog's progress and, on success, launches the system installer. Declining or a failed download
 * ends the session. apkPath, view and mDownDialog are shared between the dialog and the listener,
 * so apkPath must be set before any download starts.
 */
package com.renromex.helmetclient

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.http.download.APKDownloadManager
import com.http.download.DownloadListener
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.common.permission.PermissionManager
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.VersionBean
import com.renromex.helmetclient.ui.agreement.AgreementActivity
import com.renromex.helmetclient.ui.login.LoginActivity
import com.renromex.helmetclient.ui.main.MainFragment
import com.renromex.helmetclient.ui.main.MainViewModel
import com.renromex.helmetclient.ui.main.MainViewModelFactory
import com.renromex.helmetclient.util.DialogCommon
import com.renromex.helmetclient.view.dialog.CommonDialogView
import com.renromex.helmetclient.view.dialog.DownDialogView
import com.solvefen.IUpdateAgent
import com.solvefen.IUpdatePrompter
import com.solvefen.UpdateManager
import com.util.ActivityUtils
import com.util.AppManagerUtil
import com.util.DateUtil
import com.util.FileUtils
import com.util.PopupWindowUtil
import com.util.SPUtils
import com.util.SizeUtils
import com.util.TimeUtils
import com.util.constant.FileConstants
import com.util.constant.SpKeys
import com.util.toast.ToastUtils
import io.rong.imkit.RongIM
import java.io.File
import java.util.Observable

/**
 * 主界面
 */
class MainActivity : BaseActivity(), IUpdatePrompter {
    
    private lateinit var viewModel: MainViewModel
    var mDownDialog: AlertDialog? = null
    var view: DownDialogView? = null
    var mIsNotFound = false
    lateinit var apkPath: String
    /**
     * Download callbacks touch views only inside runOnUiThread, so they can be delivered from any
     * thread. They rely on view being created and apkPath being set by showDownDialog first.
     */
    private val downLis: DownloadListener = object : DownloadListener {
        override fun onStartDownload() {
            runOnUiThread { view!!.setProgress(0) }
        }
    
        override fun onProgress(progress: Int) {
            runOnUiThread {
                view!!.setProgress(progress)
                view!!.setPreText("$progress%")
            }
        }
    
        override fun onFinishDownload(file: File?) {
            runOnUiThread {
                view!!.setProgress(0)
                view!!.setPositionEnabled(true)
            }
            mDownDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            // 调用系统工具类进行安装
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uriForFile = FileProvider.getUriForFile(this@MainActivity, packageName + ".provider", File(apkPath))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
            }
            startActivity(intent)
        }
    
        override fun onFail(errorInfo: String?) {
            runOnUiThread {
                view!!.setProgress(0)
                view!!.setPositionEnabled(true)
            }
            mDownDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            if (errorInfo != null) {
                // A 404 marks the package as missing, so later prompts in this activity return
                // early instead of offering the same download again.
                if (errorInfo.contains("HTTP 404 Not Found")) {
                    mIsNotFound = true
                }
            }
            // The partial file is removed and the activity closes after any failed download.
            FileUtils.deleteFile(apkPath)
            ToastUtils.show("下载失败")
            finish()
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        toolbar.navigationIcon = null
        getTitleTv()?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        viewModel = ViewModelProvider(this, MainViewModelFactory(application)).get(MainViewModel::class.java)
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy; commitNow attaches it synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MainFragment.newInstance())
                .commitNow()
        }
        viewModel.saveBaiduAddressToDB()
        viewModel.loadUser()
        // Each new user value emitted triggers a fresh IM token connection.
        viewModel.user.observe(this, Observer { user -> viewModel.connectRongYunToken(user) })
        toolbar.setOnMenuItemClickListener {
            showSettingPop()
            true
        }
    }
    
    private fun showSettingPop() {
        val view = layoutInflater.inflate(R.layout.pop_setting_view, null)
        // The popup is 200dp wide and focusable, and each item dismisses it before acting.
        val settingPop = PopupWindow(view, SizeUtils.dp2px(200f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<TextView>(R.id.privacy_policy).setOnClickListener {
            if (settingPop.isShowing) settingPop.dismiss()
            startActivity(
                Intent(this, AgreementActivity::class.java)
                    .putExtra(BundleConst.AGREEMENT_TITLE, getString(R.string.privacy_policy_title))
                    .putExtra(BundleConst.AGREEMENT_URL, "file:///android_asset/privacy.html")
            )
        }
        view.findViewById<TextView>(R.id.registration_protocol).setOnClickListener {
            if (settingPop.isShowing) settingPop.dismiss()
            startActivity(
                Intent(this, AgreementActivity::class.java)
                    .putExtra(BundleConst.AGREEMENT_TITLE, getString(R.string.registration_protocol_title))
                    .putExtra(BundleConst.AGREEMENT_URL, "file:///android_asset/register.html")
            )
        }
        view.findViewById<TextView>(R.id.logout_btn).setOnClickListener {
            if (settingPop.isShowing) settingPop.dismiss()
            showLogoutDialog()
        }
        settingPop.isOutsideTouchable = true
        val location = PopupWindowUtil.calculatePopWindowPos(toolbar, view)
        // The popup is anchored to the toolbar's top-right corner, 10px in from the edge, and only
        // the y value of the computed position is used.
        settingPop.showAtLocation(toolbar, Gravity.RIGHT or Gravity.TOP, 10, location[1])
    }
    
    private fun showLogoutDialog() {
        DialogCommon.instance().showCommonDialog(this, getString(R.string.logout_tip),
            object : CommonDialogView.MainDialogCallback {
                // Ends the IM session and drops the stored token before opening login and closing
                // every tracked activity.
                override fun sure() {
                    RongIM.getInstance().logout()
                    RongIM.getInstance().disconnect()
                    SPUtils.getInstance().remove("userToken")
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                    ActivityUtils.finishAllActivities()
                }
                
                override fun cancel() {}
            })
    }
    
    private fun checkPermission() {
        // 请求获取储存权限
        PermissionManager.requestPermission_STORAGE(this, java.util.Observer { o: Observable?, arg: Any? -> checkVersion() }, java.util.Observer { o: Observable?, arg: Any? -> }, true)
        // 请求获取相机和录音权限
        PermissionManager.requestPermission_CAMERA_RECORD_AUDIO(this, java.util.Observer { o: Observable?, arg: Any? -> }, java.util.Observer { o: Observable?, arg: Any? -> })
    }
    
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the update check may repeat; showDownDialog reuses its view and
        // dialog and skips show while one is already showing.
        checkPermission()
    }
    
    private fun checkVersion() {
        // 更新
        UpdateManager.setUrl("https://gateway.helmet-vendor.example/user-service/merchant/findByMerchantId", packageName)
        UpdateManager.setWifiOnly(false)
        UpdateManager.check(this)
    }

    override fun prompt(agent: IUpdateAgent) {
        // No update info means no prompt, and a missing URL becomes an empty string.
        agent.getInfo()?.let { showDownDialog(VersionBean(it.isForce, it.url ?: "")) }
    }
    
    private fun showDownDialog(versionBean: VersionBean) {
        if (mIsNotFound) {
            return
        }
        val version = "HelmetClient"
        val currentDate = TimeUtils.getNowDate()
        val simpleDateFormat = DateUtil.getSimpleDateFormat("yyyyMMdd")
        val date2String = TimeUtils.date2String(currentDate, simpleDateFormat)
        // The file name carries a yyyyMMdd stamp, so every download on the same day targets the
        // same path under FileConstants.ROOT_PATH.
        apkPath = FileConstants.ROOT_PATH + File.separator + version + "_" + date2String + ".apk"
        if (view == null) {
            view = DownDialogView(this)
        }
        // A forced upgrade hides the decline control, leaving download as the only choice.
        if (versionBean.forceUpgrade) {
            view!!.setNetiveVisibility(View.GONE)
        }
        view!!.setDialogCallback(object : DownDialogView.DownDialogCallback {
            override fun sure() {
                APKDownloadManager.instance().download(versionBean.androidUrl, apkPath, downLis)
            }
            
            // Declining clears the stored token and login flag and exits the app, so the user must
            // log in again after refusing the update.
            override fun cancel() {
                mDownDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                FileUtils.deleteFile(apkPath)
                SPUtils.getInstance().put("userToken", "")
                SPUtils.getInstance().put(SpKeys.IS_LOGIN, false)
                //关闭应用
                AppManagerUtil.instance().AppExit(this@MainActivity)
            }
        })
        if (mDownDialog == null) {
            // The dialog is not cancelable, so back presses and outside touches cannot dismiss it;
            // only the callbacks close it.
            mDownDialog = AlertDialog.Builder(this).setCancelable(false).setView(view).create()
        }
        // Showing is skipped while the activity is finishing.
        if (!isFinishing) {
            if (!mDownDialog!!.isShowing) {
                mDownDialog!!.show()
            }
        }
    }
    
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //返回后刷新
                10014 -> viewModel.getDeviceList()
            }
        }
    }
}
