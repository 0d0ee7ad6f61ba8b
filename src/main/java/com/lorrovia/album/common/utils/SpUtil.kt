/*
 * Typed get and put helpers over one private SharedPreferences file named "album". Each call looks
 * the file up again from the given context. Reads return the caller's default when a key is
 * absent, and every write is handed to apply(), so it is stored in the background and nothing
 * reports a failure back.
 */
package com.lorrovia.album.common.utils

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences 读写 */
object SpUtil {
    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences("album", Context.MODE_PRIVATE)

    fun getString(context: Context, key: String, default: String? = null): String? = sp(context).getString(key, default)

    /**
     * Turns both an absent key and a stored null into an empty string, so callers never see null.
     */
    fun getStringOrEmpty(context: Context, key: String): String = getString(context, key) ?: ""

    /**
     * A null value removes the key, as SharedPreferences.Editor does, so a later getString returns
     * the default again.
     */
    fun putString(context: Context, key: String, value: String?) = sp(context).edit().putString(key, value).apply()

    fun getInt(context: Context, key: String, default: Int = 0): Int = sp(context).getInt(key, default)

    fun putInt(context: Context, key: String, value: Int) = sp(context).edit().putInt(key, value).apply()

    fun getLong(context: Context, key: String, default: Long = 0L): Long = sp(context).getLong(key, default)

    fun putLong(context: Context, key: String, value: Long) = sp(context).edit().putLong(key, value).apply()

    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean = sp(context).getBoolean(key, default)

    fun putBoolean(context: Context, key: String, value: Boolean) = sp(context).edit().putBoolean(key, value).apply()
}
