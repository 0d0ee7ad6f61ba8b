/*
 * A full-screen dialog whose only wired control is the close view, which dismisses it. Its layout
 * is inflated from VipPrivilegeDialogBinding in getViewBinding.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.VipPrivilegeDialogBinding

class VipPrivilegeDialog(context: Context) : BaseDialog<VipPrivilegeDialogBinding>(context, R.style.FullScreenDialog) {

    override fun getViewBinding(inflater: LayoutInflater): VipPrivilegeDialogBinding{
        return VipPrivilegeDialogBinding.inflate(inflater)
    }

    /**
     * super.initClick() runs first, so the close handler is added on top of whatever the base
     * class sets up.
     */
    override fun initClick() {
        super.initClick()
        binding.close.setOnClickListener {
            this.dismiss()
        }
    }
}
