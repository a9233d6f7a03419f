/*
 * A light variant of ToastBlackStyle that keeps its gravity, corners and text size but changes the
 * colours, padding and yOffset.
 */
package com.util.toast.style

import android.content.Context

class ToastWhiteStyle(
    context: Context
) : ToastBlackStyle(context) {

    override val paddingStart: Int
        get() = dp2px(16f)

    override val paddingTop: Int
        get() = dp2px(12f)

    override val backgroundColor: Int
        get() = 0xffeaeaea.toInt()

    override val textColor: Int
        get() = 0xbb000000.toInt()

    /**
     * Returned as a raw 240, not passed through dp2px like the other sizes.
     */
    override val yOffset: Int
        get() = 240
}
