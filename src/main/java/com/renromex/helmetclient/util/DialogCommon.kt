/*
 * Shows confirm/cancel prompts in two ways: a custom CommonDialogView inside an AlertDialog, and a
 * plain AlertDialog with positive and negative buttons. The overloads without a title fetch the
 * dialog_hint_title string and pass it to the full versions. One shared instance is reached
 * through instance(), which is backed by a lazily created holder object.
 */
package com.renromex.helmetclient.util

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.renromex.helmetclient.R
import com.renromex.helmetclient.view.dialog.CommonDialogView

class DialogCommon private constructor() {

    /**
     * 通用弹窗
     */
    fun showCommonDialog(context: Context, msg: String?, callback: CommonDialogView.MainDialogCallback) {
        val title = context.getString(R.string.dialog_hint_title)
        this.showCommonDialog(context, msg, title, callback)
    }

    /**
     * The dialog is built before the view's callback is wired so the wrapper can capture it; each
     * button handler closes the dialog first, then forwards to the caller's callback.
     */
    fun showCommonDialog(context: Context, msg: String?, title: String = "", callback: CommonDialogView.MainDialogCallback) {
        val view = CommonDialogView(context)
        val dialog = AlertDialog.Builder(context)
            .setView(view).create()
        view.setMessage(msg ?: "")
        view.setTitle(title)
        view.setMainDialogCallback(object : CommonDialogView.MainDialogCallback {
            override fun sure() {
                // The isShowing check skips dismiss when the dialog has already closed, for
                // example after a second tap.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                callback.sure()
            }

            override fun cancel() {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                callback.cancel()
            }
        })
        dialog.show()
    }

    /**
     * 系统弹窗
     * @param context
     * @param msg 提示内容
     * @param confirmListener 确认
     * @param cancelListener 取消
     */
    fun showSysConfirm(
        context: Context,
        msg: String?,
        confirmListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ) {
        showSysConfirm(
            context,
            context.getString(R.string.dialog_hint_title),
            msg,
            confirmListener,
            cancelListener
        )
    }

    /**
     * 系统弹窗
     * @param context
     * @param title 标题
     * @param msg 提示内容
     * @param confirmListener 确认
     * @param cancelListener 取消
     */
    fun showSysConfirm(
        context: Context, title: String?,
        msg: String?, confirmListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ) {
        // A null listener still gives a button that closes the dialog when tapped; the caller just
        // gets no notification.
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(msg)
        builder.setPositiveButton(context.getString(R.string.sure), confirmListener)
        builder.setNegativeButton(context.getString(R.string.cancel), cancelListener)
        builder.create().show()
    }

    companion object {
        @Volatile
        private var cachedInstance: DialogCommon? = null
        fun instance(): DialogCommon {
            // The first call touches Holder, whose object is built on first access, and caches it;
            // later calls return that same cached object.
            return cachedInstance ?: Holder.dialogCommon.also { cachedInstance = it }
        }
    }

    private object Holder {
        val dialogCommon = DialogCommon()
    }
}
