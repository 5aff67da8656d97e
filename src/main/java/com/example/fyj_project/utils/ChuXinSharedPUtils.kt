/*
 * Reads and writes single booleans in one private preferences file, opening it by name on each
 * call. putBoolean saves with apply, so the value is written to disk later, but reads that follow
 * already return it.
 */
package com.example.fyj_project.utils

import android.content.Context

/**
 * 本地存储工具, over the app's SharedPreferences.
 */
object ChuXinSharedPUtils {
    private const val name = "chuxin_shared_preferences"

    fun getBoolean(context: Context, key: String, default: Boolean): Boolean =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, default)

    fun putBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
