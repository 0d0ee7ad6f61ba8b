/*
 * Forwards debug and error messages to Android's Log, using the fixed tag "album" when the caller
 * passes no tag.
 */
package com.lorrovia.album.common.utils

import android.util.Log

object LogUtil {
    private const val TAG = "album"

    fun d(tag: String, msg: String) { Log.d(tag, msg) }

    fun d(msg: String) { Log.d(TAG, msg) }

    fun e(tag: String, msg: String) { Log.e(tag, msg) }

    fun e(msg: String) { Log.e(TAG, msg) }
}
