/*
 * Turns a source string into UpdateInfo, and may throw any Exception on bad input.
 */
package com.solvefen

interface IUpdateParser {
        @Throws(Exception::class)
        fun parse(source: String): UpdateInfo
    }
