/*
 * Fixed-text VIP prompt on the comic dialog layout. The confirm button calls the content callback
 * and the close button calls the close callback, each after dismissing.
 */
package com.lorrovia.album.ui.dialog.comic

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogComicBinding

/** 作者搜索无结果时的开通会员弹窗 */
class SearchVipDialog(context: Context) : BaseDialog<DialogComicBinding>(context, R.style.CenterDialog) {
    /**
     * Both default to no-op lambdas, so an unset callback needs no null check and the buttons
     * still dismiss.
     */
    private var onClose: () -> Unit = {}
    private var onContent: () -> Unit = {}

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnContentListener(listener: () -> Unit) {
        onContent = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogComicBinding.inflate(inflater)

    override fun initData() {
        binding.title.text = "VIP专享"
        binding.content.text = "该作者的作品为VIP专享，开通VIP即可搜索阅读"
        binding.sure.text = "开通VIP"
    }

    override fun initClick() {
        binding.sure.setOnClickListener { dismiss(); onContent() }
        binding.close.setOnClickListener { dismiss(); onClose() }
    }
}
