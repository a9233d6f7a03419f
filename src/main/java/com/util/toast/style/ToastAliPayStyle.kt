/*
 * A bottom-centred toast style with a translucent grey background, white 16sp text, 5dp corners,
 * 16dp start padding, 10dp top padding and a yOffset of 100dp. Sizes are converted to pixels by
 * BaseToastStyle's helpers.
 */
package com.util.toast.style

import android.content.Context
import android.graphics.Color
import android.view.Gravity

class ToastAliPayStyle(
    context: Context
):BaseToastStyle(context) {
    override val backgroundColor: Int
        get() = 0xee575757.toInt()
    override val cornerRadius: Int
        get() = dp2px(5f)
    override val textColor: Int
        get() = Color.WHITE

    override val paddingStart: Int
        get() = dp2px(16f)

    override val paddingTop: Int
        get() = dp2px(10f)
    override val textSize: Float
        get() = sp2px(16f).toFloat()
    override val yOffset: Int
        get() = dp2px(100f)

    override val gravity: Int
        get() = Gravity.BOTTOM or Gravity.CENTER
}
