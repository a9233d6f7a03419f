/*
 * Callback for clicks on a whole row, with its item and position.
 */
package com.renromex.helmetclient.common

import android.view.View

/**
 * 条目点击监听
 */
interface RecycleViewOnItemClickListener<T> {
    fun onItemClick(view: View, t: T, position: Int)
}
