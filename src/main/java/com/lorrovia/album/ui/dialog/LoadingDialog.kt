/*
 * A full-screen dialog that inflates the loading layout and, once created, loads the loading
 * drawable into its image through GlideUtil.
 */
package com.lorrovia.album.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.lorrovia.album.R
import com.lorrovia.album.common.utils.GlideUtil

class LoadingDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {
    /**
     * Assigned in onCreate; reading it before the dialog is created throws.
     */
    private lateinit var img : ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置弹窗布局
        setContentView(R.layout.dialog_loading)
        img = findViewById(R.id.img)
        GlideUtil.loadResource(context, R.drawable.loading, img)
    }
}
