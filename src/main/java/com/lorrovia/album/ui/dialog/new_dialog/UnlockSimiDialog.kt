/*
 * A full-screen yes/no prompt: getViewBinding supplies the layout, and initClick wires btnYes and
 * btnNo so that each button first dismisses the dialog and then runs its optional callback.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.UnlockSimiDialogBinding

class UnlockSimiDialog(context: Context, private val onYes:(()->Unit)? =null, private val onNo:(()->Unit)? =null) : BaseDialog<UnlockSimiDialogBinding>(context, R.style.FullScreenDialog) {
    override fun getViewBinding(inflater: LayoutInflater): UnlockSimiDialogBinding {
        return UnlockSimiDialogBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        binding.apply {
            // Dismissing before invoking means that onYes or onNo runs after this dialog is
            // closed. A null callback makes the button just close the prompt.
            btnYes.setOnClickListener {
                dismiss()
                onYes?.invoke()
            }
            btnNo.setOnClickListener {
                dismiss()
                onNo?.invoke()
            }
        }
    }
}
