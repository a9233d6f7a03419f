/*
 * Shows the agent's update info in a dialog the user cannot cancel. The message holds the version
 * name, the formatted size and the change text. All buttons share one click listener built on the
 * agent.
 */
package com.solvefen

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.format.Formatter

/**
 * 更新提示框；强制更新时没有"以后再说"，也不能取消
 */
class DefaultUpdatePrompter(private val context: Context) : IUpdatePrompter {
    override fun prompt(agent: IUpdateAgent) {
        val info = agent.getInfo() ?: return
        // An activity that is finishing cannot host the dialog, so this run ends here without any
        // prompt.
        if (context is Activity && context.isFinishing) return
        val content = "最新版本：${info.versionName}\n新版本大小：${Formatter.formatShortFileSize(context, info.size)}\n\n更新内容\n${info.updateContent}"
        val listener = DefaultPromptClickListener(agent, true)
        val builder = AlertDialog.Builder(context)
            .setTitle("应用更新")
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton("立即更新", listener)
        // A forced update has no negative button, so only the positive and, when ignorable, the
        // neutral button remain.
        if (!info.isForce) builder.setNegativeButton("以后再说", listener)
        if (info.isIgnorable) builder.setNeutralButton("忽略该版", listener)
        builder.show()
    }
}
