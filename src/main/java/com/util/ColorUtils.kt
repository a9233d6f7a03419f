/*
 * Resolves a colour resource to its value through the application context from Utils.
 */
package com.util

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtils {

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.app, id)
}
