/*
 * Maps dialog clicks to the agent: positive calls update, neutral calls ignore, others do nothing;
 * with auto-dismiss on, any click closes the dialog.
 */
package com.solvefen

import android.content.DialogInterface

 class DefaultPromptClickListener(private val mAgent: IUpdateAgent, private val mIsAutoDismiss: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> mAgent.update()
            DialogInterface.BUTTON_NEUTRAL -> mAgent.ignore()
        }
        if (mIsAutoDismiss) {
            dialog.dismiss()
        }
    }

}
