/*
 * Encodes a Bitmap as lossless PNG bytes for use as WeChat thumbnail data, recycling the bitmap
 * only when asked and only after compress has written all its bytes.
 */
package com.renromex.helmetclient.wx

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object ByteUtils {

    /**
     * bitmap->byte[]
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
