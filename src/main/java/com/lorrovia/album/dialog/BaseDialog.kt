/*
 * Base for the app's dialogs: it gives the window a transparent background, full width and content
 * height, and lets back or an outside tap cancel.
 */
package com.lorrovia.album.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

open class BaseDialog(context: Context) : AlertDialog(context) {

    init {
        window?.let {
            it.setBackgroundDrawable(ColorDrawable())
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
