/*
 * Shared dialog for the three night-comic steps. Subclasses supply only fixed texts and a listener
 * sub-interface. The listener receives the ad container during initData and both button events
 * after the dialog has been dismissed.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogComicBinding

/** 深夜预约三个弹窗共用的回调 */
interface NightComicClickListener {
    /**
     * No method has a default body, so every implementing listener must handle all three.
     */
    fun onShow(container: ViewGroup?)
    fun onClick()
    fun onClose()
}

/** 深夜预约弹窗：标题、内容、按钮与信息流广告容器；按钮和关闭都会先关掉弹窗 */
open class NightComicBaseDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val buttonText: String,
    private val listener: NightComicClickListener
) : BaseDialog<DialogComicBinding>(context, R.style.CenterDialog) {
    override fun getViewBinding(inflater: LayoutInflater) = DialogComicBinding.inflate(inflater)

    override fun initData() {
        binding.title.text = title
        binding.content.text = content
        binding.sure.text = buttonText
        // Unlike the AI dialogs, which report after show, this hands the container over from
        // initData.
        listener.onShow(binding.adContainer)
    }

    override fun initClick() {
        binding.sure.setOnClickListener {
            dismiss()
            listener.onClick()
        }
        binding.close.setOnClickListener {
            dismiss()
            listener.onClose()
        }
    }
}
