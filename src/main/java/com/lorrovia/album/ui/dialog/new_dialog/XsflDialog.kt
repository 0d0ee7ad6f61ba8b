/*
 * A full-screen dialog that reports its events to an optional IClickListener. After the base show,
 * show() passes the binding's nativeAdView container to onShow. The btn and close views call
 * onClick or onClose before dismissing. With no listener, both views only dismiss.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.databinding.DialogXsflBinding

class XsflDialog(context: Context, private val listener: IClickListener? = null) : BaseDialog<DialogXsflBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): DialogXsflBinding {
        return DialogXsflBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        binding.apply {
            // The listener is called before dismiss(), which is the reverse of the order in
            // UnlockSimiDialog.
            btn.setOnClickListener {
                listener?.onClick()
                dismiss()
            }
            close.setOnClickListener {
                listener?.onClose()
                dismiss()
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * onShow is called only after super.show() returns, so the listener is told once the dialog is
     * showing.
     */
    override fun show() {
        super.show()
        LogUtil.d("vipDialog show -> ")
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * The caller implements all three methods. onShow receives the container where the caller may
     * place its own views.
     */
    interface IClickListener {
        fun onClick();
        fun onClose();
        fun onShow(feedContainer :ViewGroup);
    }

}
