/*
 * Base dialog built from a view binding. Dialog calls onCreate on the first show, so binding is
 * lateinit until then. After the content is set, the window is widened to full width, and initData
 * then initClick run.
 */
package com.lorrovia.album.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseDialog<VB : ViewBinding>(context: Context, style: Int) : Dialog(context, style) {
    lateinit var binding: VB

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding(layoutInflater)
        setContentView(binding.root)
        // As in the AlertDialog-based BaseDialog, the width spans the screen.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initData()
        initClick()
    }

    open fun initData() {}

    open fun initClick() {}
}
