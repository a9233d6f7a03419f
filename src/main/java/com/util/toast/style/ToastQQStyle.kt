/*
 * A toast style with an opaque dark grey background, light grey 12sp text, 4dp corners, 16dp start
 * padding, 14dp top padding and z set to 0. Gravity and yOffset are left to BaseToastStyle.
 */
package com.util.toast.style

import android.content.Context

class ToastQQStyle(
    context: Context
) : BaseToastStyle(context) {
    override val backgroundColor: Int
        get() = 0xff333333.toInt()

    override val textSize: Float
        get() = sp2px(12f).toFloat()

    override val textColor: Int
        get() = 0xffe3e3e3.toInt()

    override val paddingStart: Int
        get() = dp2px(16f)

    override val paddingTop: Int
        get() = dp2px(14f)

    override val cornerRadius: Int
        get() = dp2px(4f)

    override val z: Int
        get() = 0

}
