/*
 * Both checks match the whole input, anchored at both ends; the second accepts exactly four
 * digits.
 */
package com.util

object RegexUtils {

    /**
     * 1 followed by 10 digits.
     */
    fun isMobileSimple(input: CharSequence): Boolean = Regex("^1\\d{10}$").matches(input)

    fun isNum4(input: CharSequence): Boolean = Regex("^\\d{4}$").matches(input)
}
