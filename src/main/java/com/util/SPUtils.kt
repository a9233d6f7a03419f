/*
 * One shared instance over the "spUtils" preferences of Utils.app; the file is fetched on every
 * call. Writes use apply, so they show at once in memory and reach disk in the background.
 */
package com.util

import android.content.Context
import android.content.SharedPreferences

class SPUtils private constructor() {

    private val sp: SharedPreferences
        get() = Utils.app.getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    /**
     * "" when the key is absent.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    /**
     * For a null value, SharedPreferences removes the key, so getString then returns "".
     */
    fun put(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    companion object {
        private val INSTANCE = SPUtils()

        fun getInstance(): SPUtils = INSTANCE
    }
}
