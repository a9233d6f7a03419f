package com.solvefen

/**
 * Codes below 2000 are outcomes (no newer version, ignored); from 2000 on they are failures.
 */
class UpdateError(val code: Int, message: String) : Throwable(message) {

    fun isError(): Boolean = code >= 2000

    companion object {
        const val UPDATE_IGNORED = 1001
        const val UPDATE_NO_NEWER = 1002
        const val CHECK_NO_WIFI = 2002
        const val CHECK_NETWORK_IO = 2004
        const val CHECK_HTTP_STATUS = 2005
        const val CHECK_PARSE = 2006
        const val DOWNLOAD_NETWORK_IO = 3004
        const val DOWNLOAD_HTTP_STATUS = 3005
        const val DOWNLOAD_VERIFY = 3007
    }
}
