/*
 * Collects a wanted role and scene as two trimmed strings. Submit dismisses and passes them on
 * without checking for empty input, and cancel only dismisses. After show, the feed container goes
 * to the listener's onShow.
 */
package com.lorrovia.album.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogFeedbackBinding

/**
 * 角色反馈：想要的角色与场景
 */
class FeedBackDialog(context: Context) : BaseDialog<DialogFeedbackBinding>(context, R.style.CenterDialog) {

    interface FeedbackListener {
        fun cancel()
        fun submit(role: String, scene: String)
        fun onShow(feedContainer: ViewGroup?)
    }

    /**
     * Optional: without it the buttons still dismiss, but nothing is reported and onShow is
     * skipped.
     */
    private var listener: FeedbackListener? = null

    fun setFeedbackListener(listener: FeedbackListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogFeedbackBinding.inflate(inflater)

    override fun initClick() {
        binding.btnCancel.setOnClickListener { dismiss(); listener?.cancel() }
        binding.btnSubmit.setOnClickListener {
            dismiss()
            listener?.submit(binding.etRole.text.toString().trim(), binding.etScene.text.toString().trim())
        }
    }

    override fun show() {
        super.show()
        listener?.onShow(binding.feedContainer)
    }
}
