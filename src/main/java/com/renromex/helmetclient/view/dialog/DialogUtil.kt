package com.renromex.helmetclient.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renromex.helmetclient.R

class DialogUtil {
    companion object{
        private var isShow = false
        fun isShowing() : Boolean{
            return isShow
        }
        internal var customProgressDialog: AlertDialog? = null
        private var mlodingParams: WindowManager.LayoutParams? = null

        /**
         * 显示加载对话框
         *
         * @param context
         * @param msg
         * @param onCancelListener
         */
        fun showProgressDialog(context: Context, msg: String? = "", onCancelListener: DialogInterface.OnCancelListener? = null) {
            // The flag is set before the thread starts, so other overloads return at once while
            // the dialog is still being built; a dismiss before the dialog exists clears it.
            isShow = true
            Thread(Runnable {
                // The worker thread needs its own Looper to create and show a dialog;
                // Looper.loop() then blocks that thread to keep serving it until the dialog is
                // dismissed.
                Looper.prepare()
                // Built and shown under the same lock as dismissProgressDialog, so a dismiss that
                // came first, or a dialog already shown by another call, stops this one.
                synchronized(this) {
                    // Returning here skips loop(), so the prepared Looper is dropped and the thread
                    // ends.
                    if (!isShow || customProgressDialog != null && customProgressDialog!!.isShowing) {
                        return@Runnable
                    }
                    customProgressDialog = AlertDialog.Builder(context, R.style.CustomDialog)
                        .setView(R.layout.load_dialog)
                        .setCancelable(false)
                        .create()
                    customProgressDialog!!.setOnDismissListener { Looper.myLooper()?.quit() }

                    if (onCancelListener != null) {
                        customProgressDialog!!.setOnCancelListener(onCancelListener)
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        // create() inflates the layout, so msg_tv is found before show().
                        customProgressDialog!!.create()
                        val msg_tv = customProgressDialog!!.findViewById<TextView>(R.id.msg_tv)
                        msg_tv?.visibility = View.VISIBLE
                        msg_tv?.text = msg
                    }
                    try {
                        customProgressDialog!!.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Looper.loop()
            }).start()
        }

        fun showProgressDialog(context: Context, resId: Int? = 0) {
            if (isShow) return
            // A resId of 0 means no message; a null resId fails the !! check.
            val msg = if (resId != 0) context.resources.getString(resId!!) else ""
            showProgressDialog(context, msg, null)
        }
        fun showProgressDialog(context: Context?, msg: String? = "") {
            if(context != null && !isShow) showProgressDialog(context, msg, null)
        }

        fun dismissProgressDialog() {
            // The flag is reset even when the dialog is not built yet, so it is never shown.
            synchronized(this) {
                if (customProgressDialog != null) {
                    customProgressDialog!!.dismiss()
                    customProgressDialog = null
                }
                isShow = false
            }
        }
    }
}
