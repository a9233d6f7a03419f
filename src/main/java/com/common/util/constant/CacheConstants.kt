/*
 * Time spans counted in seconds: MIN is 60, HOUR 3600, DAY 86400.
 */
package com.common.util.constant

interface CacheConstants {
    companion object {
        val SEC = 1

        val MIN = 60 * SEC

        val HOUR = 60 * MIN

        val DAY = 24 * HOUR
    }

}
