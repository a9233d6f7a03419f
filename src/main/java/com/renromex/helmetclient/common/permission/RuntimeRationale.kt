/*
 * Explains a pending runtime permission request in a dialog that names the app and the
 * permissions. Back and outside touches cannot close it, so the request continues only through
 * execute or stops through cancel.
 */
package com.renromex.helmetclient.common.permission

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.renromex.helmetclient.R
import com.util.AppUtils
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission
import java.text.MessageFormat

/**
 * 动态权限申请[权限说明界面]的样式.
 */
class RuntimeRationale : Rationale<List<String>> {

    override fun showRationale(context: Context, permissions: List<String>?, executor: RequestExecutor) {
        val perms = Permission.transformText(context, permissions)

        // Uses the same pattern and argument order as PermissionManager.showSettingDialog: the app
        // name first, then the name list.
        val msg = MessageFormat.format(context.resources.getString(R.string.rb_permission_setting_content), AppUtils.getAppName(), perms)

        AlertDialog.Builder(context).setCancelable(false)//是否可以点击返回键和屏幕任意处[取消]对话框
            .setTitle(R.string.rb_permission_setting_title)
            .setMessage(msg)
            .setPositiveButton(R.string.rb_permission_setting_btn_go) { _, _ -> executor.execute() }
            .setNegativeButton(R.string.cancel) { _, _ -> executor.cancel() }
            .show()
    }

}
