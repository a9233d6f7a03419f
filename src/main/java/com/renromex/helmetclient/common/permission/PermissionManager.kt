/*
 * Routes runtime permission requests through requestPermission, which wraps AndPermission with a
 * shared rationale dialog and common denial handling. The typed helpers each fix a permission set.
 * All of them except the storage one supply a default denied observer and always enable the
 * settings prompt. Callers receive results as java.util.Observer updates: the argument is the list
 * of readable permission names and the Observable is null. A permanent denial leads to
 * showSettingDialog, which can open the app's settings page through setPermission.
 */
package com.renromex.helmetclient.common.permission

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.renromex.helmetclient.R
import com.util.AppUtils
import com.util.toast.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.text.MessageFormat
import java.util.Observer

/***动态权限授权辅助管理器*/
object PermissionManager {
    private val TAG = PermissionManager::class.java.simpleName

    /**
     * Unlike the other helpers, this passes the caller's denied observer through unchanged, so a
     * null one means no toast on denial. The caller also decides whether the settings prompt may
     * appear.
     */
    fun requestPermission_STORAGE(activity: Activity, obsOnGranted: Observer?, obsOnDenied: Observer?, showSettingIfDenied: Boolean) {
        requestPermission(activity, obsOnGranted, obsOnDenied, showSettingIfDenied, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
    }

    /***地理位置权限*/
    fun requestPermission_Location(activity: Activity, obsOnGranted: Observer?, obsOnDenied: Observer?) {
        val perms = arrayOf(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)

        // The default is used only when obsOnDenied is null; a caller's observer replaces it
        // entirely. The cast holds because requestPermission passes the list built by
        // Permission.transformText.
        val onDenied = obsOnDenied ?: Observer { _, arg ->
            val perms = arg as List<String>
            // MessageFormat renders the list through its toString. Two denied permissions
            // therefore appear as one bracketed, comma-separated text in argument 0.
            val msg = MessageFormat.format(activity.resources.getString(R.string.rb_permission_fail_to_cancel), perms)
            Log.w(TAG, "[动态权限onDenied]$msg")
            ToastUtils.show(msg)
        }

        requestPermission(activity, obsOnGranted, onDenied, true, *perms)
    }

    /***相机和麦克风权限*/
    fun requestPermission_CAMERA_RECORD_AUDIO(activity: Activity, obsOnGranted: Observer?, obsOnDenied: Observer?) {
        val perms = arrayOf(Permission.CAMERA, Permission.RECORD_AUDIO)

        val onDenied = obsOnDenied ?: Observer { _, arg ->
            val perms = arg as List<String>
            val msg = MessageFormat.format(activity.resources.getString(R.string.rb_permission_fail_to_cancel), perms)
            Log.w(TAG, "[动态权限onDenied]$msg")
            ToastUtils.show(msg)
        }

        requestPermission(activity, obsOnGranted, onDenied, true, *perms)
    }

    /***仅相机权限*/
    fun requestPermission_CARMERA(activity: Activity, obsOnGranted: Observer?, obsOnDenied: Observer?) {
        val perms = arrayOf(Permission.CAMERA)

        val onDenied = obsOnDenied ?: Observer { _, arg ->
            val perms = arg as List<String>
            val msg = MessageFormat.format(activity.resources.getString(R.string.rb_permission_fail_to_cancel), perms)
            Log.w(TAG, "[动态权限onDenied]$msg")
            ToastUtils.show(msg)
        }

        requestPermission(activity, obsOnGranted, onDenied, true, *perms)
    }

    /***仅麦克风权限*/
    fun requestPermission_RECORD_AUDIO(activity: Activity, obsOnGranted: Observer?, obsOnDenied: Observer?) {
        val perms = arrayOf(Permission.RECORD_AUDIO)

        val onDenied = obsOnDenied ?: Observer { _, arg ->
            val perms = arg as List<String>
            val msg = MessageFormat.format(activity.resources.getString(R.string.rb_permission_fail_to_cancel), perms)
            Log.w(TAG, "[动态权限onDenied]$msg")
            ToastUtils.show(msg)
        }

        requestPermission(activity, obsOnGranted, onDenied, true, *perms)
    }

    /**
     * 动态申请权限<br></br>
     * 在 git@github.com:yanzhenjie1003/AndPermission.git 基础上,再封装一层的工具方法,以便统一UI风格.<br></br>
     * @param activity Activity
     * @param obsOnDenied Observer 权限获取失败后的回调函数
     * @param obsOnGranted Observer 权限获取成功后的回调函数
     * @param showSettingIfDenied Boolean 是否提示跳转到本应用[设置-权限]界面
     * @param permissions Array<String> 需要申请的权限
     */
    fun requestPermission(activity: Activity, obsOnGranted: Observer?, obsOnDenied: Observer?, showSettingIfDenied: Boolean, vararg permissions: String) {
        // Already granted: report the grant at once without asking again.
        if (AndPermission.hasPermissions(activity, permissions)) {
            // Here callers get the names of all requested permissions, whereas the granted path
            // below reports only those the library lists as granted.
            obsOnGranted?.update(null, Permission.transformText(activity, *permissions))
            return
        }

        // Computed once up front so that both log lines below describe the full request, not just
        // the granted or denied subset.
        val permsDesc = Permission.transformText(activity, *permissions)

        AndPermission.with(activity).runtime()
            .permission(*permissions)
            .rationale(RuntimeRationale())//权限说明界面
            .onGranted(Action { permsGranted ->
                Log.i(TAG, "[动态权限onGranted]权限${permsDesc.toTypedArray().contentToString()}获取成功。")

                val grantedNames = Permission.transformText(activity, permsGranted)
                obsOnGranted?.update(null, grantedNames)
            })
            .onDenied(Action { permsDenied ->
                Log.e(TAG, "[动态权限onDenied]权限${permsDesc.toTypedArray().contentToString()}获取失败！")

                val deniedNames = Permission.transformText(activity, permsDenied)
                // The denied observer runs before any settings dialog is shown, so a default toast
                // and the dialog can appear together.
                obsOnDenied?.update(null, deniedNames)

                if (showSettingIfDenied) {
                    // A plain denial is left alone. Only permissions AndPermission reports as
                    // always denied lead to the settings dialog, since for these a new request
                    // cannot bring up the system prompt.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, permsDenied)) {
                        showSettingDialog(activity, permsDenied)
                    }
                }
            })
            .start()
    }

    /**
     * Display setting dialog.
     */
    fun showSettingDialog(context: Activity, permissions: List<String>?) {
        val perms = Permission.transformText(context, permissions)

        // Argument 0 is the app name and argument 1 the name list, the same pattern and order
        // RuntimeRationale uses.
        val msg = MessageFormat.format(context.resources.getString(R.string.rb_permission_setting_content), AppUtils.getAppName(), perms)

        AlertDialog.Builder(context)
            .setTitle(R.string.rb_permission_setting_title)
            .setMessage(msg)
            .setPositiveButton(R.string.rb_permission_setting_btn_go) { _, _ -> setPermission(context) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /***打开[设置-权限]界面时使用的请求码*/
    private const val REQUEST_CODE_SETTING = 7001

    /**
     * 打开本应用[设置-权限]界面.
     */
    fun setPermission(activity: Activity?) {
        // The settings screen is opened for a result under REQUEST_CODE_SETTING. Nothing in this
        // object reads that result, so any recheck after returning is up to the activity.
        AndPermission.with(activity).runtime().setting().start(REQUEST_CODE_SETTING)
    }

    fun requestNotification(activity: Activity) {
        // The notification request uses its own rationale and reports nothing back to callers.
        // Success is only logged, and failure is logged and toasted.
        AndPermission.with(activity).notification()
            .permission()
            .rationale(com.renromex.helmetclient.common.permission.NotifyRationale())
            .onGranted(Action { Log.i(TAG, "[动态权限onGranted]系统通知权限获取成功。") })
            .onDenied(Action {
                val msg = activity.resources.getString(R.string.rb_message_notification_fail)

                Log.e(TAG, "[动态权限onDenied]$msg")
                ToastUtils.show(msg)
            })
            .start()
    }
}
