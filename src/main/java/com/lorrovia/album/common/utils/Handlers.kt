/*
 * Shares one lazily created main-looper Handler for posting work to the UI thread; the getter is
 * renamed so it does not clash with getMainHandler on the JVM.
 */
package com.lorrovia.album.common.utils

import android.os.Handler
import android.os.Looper

/** 主线程 Handler */
@get:JvmName("mainHandlerInstance")
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun getMainHandler(): Handler = mainHandler
