/*
 * Callback for clicks on views inside a row, with item and position.
 */
package com.renromex.helmetclient.common

import android.view.View

/**
 * adapter内部的view点击listener
 */
interface RecycleViewOnChildClickListener<T> {
    fun onItemClick(view: View?, t: T?, position: Int)
}
