package com.util

import android.view.View

object PopupWindowUtil {

    /**
     * Screen x and y for a popup at the right edge, below the anchor, or above it when the space
     * below is too small for the measured content.
     */
    fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val metrics = anchorView.resources.displayMetrics
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val windowHeight = contentView.measuredHeight
        val x = metrics.widthPixels - contentView.measuredWidth
        val below = anchorLoc[1] + anchorView.height
        return if (metrics.heightPixels - below < windowHeight) {
            intArrayOf(x, anchorLoc[1] - windowHeight)
        } else {
            intArrayOf(x, below)
        }
    }
}
