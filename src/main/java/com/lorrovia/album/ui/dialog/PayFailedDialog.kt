/*
 * Reuses the comic dialog layout to say that payment did not go through, and relabels the confirm
 * button as watch-an-ad. Neither button dismisses the dialog here. look and close only forward to
 * the TipListener, which has to close the dialog itself.
 */
package com.lorrovia.album.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogComicBinding

/** 支付未完成：可看广告解锁本章；关闭与看广告由监听处理 */
class PayFailedDialog(context: Context) : BaseDialog<DialogComicBinding>(context, R.style.CenterDialog) {
    interface TipListener {
        fun close()
        fun look()
    }

    /**
     * Null until setTipListener runs; taps before that do nothing.
     */
    private var tipListener: TipListener? = null
    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogComicBinding.inflate(inflater)

    override fun initData() {
        binding.title.text = "支付未完成"
        binding.content.text = "支付未成功，看一则广告也能免费解锁本章"
        binding.sure.text = "看广告解锁"
    }

    override fun initClick() {
        binding.sure.setOnClickListener { tipListener?.look() }
        binding.close.setOnClickListener { tipListener?.close() }
    }
}
