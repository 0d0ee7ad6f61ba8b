/*
 * Menu dialog with three entries. Each entry dismisses the dialog first and then calls the
 * matching MoreListener method.
 */
package com.lorrovia.album.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogChatMoreBinding

/**
 * AI 聊天"更多"：聊天记录、反馈、取消
 */
class ChatMoreDialog(context: Context, private val listener: MoreListener) :
    BaseDialog<DialogChatMoreBinding>(context, R.style.CenterDialog) {

    /**
     * The listener is a constructor argument, so every entry always has a receiver.
     */
    interface MoreListener {
        fun chatRecord()
        fun chatFeeback()
        fun cancel()
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogChatMoreBinding.inflate(inflater)

    override fun initClick() {
        binding.tvRecord.setOnClickListener { dismiss(); listener.chatRecord() }
        binding.tvFeedback.setOnClickListener { dismiss(); listener.chatFeeback() }
        binding.tvCancel.setOnClickListener { dismiss(); listener.cancel() }
    }
}
