/*
 * Asks the user to allow system notifications before AndPermission goes on, in a dialog that
 * cannot be dismissed by back or an outside touch. The positive button resumes the request and the
 * negative one cancels it.
 */
package com.renromex.helmetclient.common.permission

import android.app.AlertDialog
import android.content.Context
import com.renromex.helmetclient.R
import com.util.AppUtils
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import java.text.MessageFormat

/**
 * 系统通知权限申请[权限说明界面]的样式.
 */
class NotifyRationale : Rationale<Void?> {

    override fun showRationale(context: Context, data: Void?, executor: RequestExecutor) {
        // Only the app name is supplied, as argument 0 of the pattern; the notification request
        // has no permission list to show.
        val msg = MessageFormat.format(context.resources.getString(R.string.rb_message_notification_rationale), AppUtils.getAppName())

        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.rb_permission_setting_title)
            .setMessage(msg)
            .setPositiveButton(R.string.rb_permission_setting_btn_go) { _, _ -> executor.execute() }
            .setNegativeButton(R.string.cancel) { _, _ -> executor.cancel() }
            .show()
    }

}
