/*
 * Shows the version number and notes from SystemUpdataData in a dialog that neither back nor
 * outside taps can cancel. Both buttons only notify the UpdataClickListener and neither calls
 * dismiss, so the listener decides whether the dialog goes away.
 */
package com.lorrovia.album.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.data.model.remote.SystemUpdataData
import com.lorrovia.album.databinding.DialogUpdataBinding

/** 版本更新弹窗，不可取消；两个按钮交给 UpdataClickListener */
class UpdataDialog(context: Context, private val data: SystemUpdataData) :
    BaseDialog<DialogUpdataBinding>(context, R.style.UpdataDialog) {
    private var listener: UpdataClickListener? = null

    fun setUpdataClickListener(listener: UpdataClickListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogUpdataBinding.inflate(inflater)

    override fun initData() {
        setCancelable(false)
        // orEmpty stops a missing version or note from appearing as the text null.
        binding.tvTitle.text = "发现新版本 ${data.versionNumber.orEmpty()}"
        binding.tvContent.text = data.content.orEmpty()
    }

    override fun initClick() {
        binding.btnUpdate.setOnClickListener { listener?.onClick() }
        binding.btnClose.setOnClickListener { listener?.onClose() }
    }

    interface UpdataClickListener {
        fun onClick()
        fun onClose()
    }
}
