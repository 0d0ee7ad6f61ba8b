/*
 * Shows a short toast from any thread by posting it to the shared main-thread Handler, with the
 * App instance as context.
 */
package com.lorrovia.album.common.utils

import android.widget.Toast
import com.lorrovia.album.App

object ToastUtil {
    /** 主线程弹出短提示 */
    fun showMessage(msg: String?) {
        mainHandler.post { Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show() }
    }
}
