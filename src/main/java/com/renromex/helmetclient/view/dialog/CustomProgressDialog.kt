/*
 * Configures a ProgressDialog in onCreate to show the load_dialog layout at wrap-content size, and
 * makes it impossible to dismiss with back or outside touches.
 */
package com.renromex.helmetclient.view.dialog

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.renromex.helmetclient.R

class CustomProgressDialog(context: Context, theme: Int) : ProgressDialog(context, theme){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(context)
    }

    private fun init(context: Context) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.load_dialog)
        // The attributes are read, resized and assigned back to the window, so the new width and
        // height take effect.
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
    }

    override fun show() {
        super.show()
    }

    override fun cancel() {
        super.cancel()
    }
}
