/*
 * An open, bottom-placed toast style with a translucent black background, near-white 14sp text,
 * 8dp corners, 24dp start padding and 16dp top padding. ToastWhiteStyle extends it and overrides
 * several of these values.
 */
package com.util.toast.style

import android.content.Context
import android.view.Gravity

open class ToastBlackStyle(
    context: Context
) : BaseToastStyle(context) {
    override val backgroundColor: Int
        get() = 0x88000000.toInt()
    override val cornerRadius: Int
        get() = dp2px(8f)
    override val textColor: Int
        get() = 0xeeffffff.toInt()

    override val paddingStart: Int
        get() = dp2px(24f)

    override val paddingTop: Int
        get() = dp2px(16f)

    override val textSize: Float
        get() = sp2px(14f).toFloat()

    override val gravity: Int
        get() = Gravity.BOTTOM
}
