/*
 * Shows how many membership days the user has had and offers two choices, continue or refund. Each
 * choice dismisses the dialog before calling its optional callback. The setters return the dialog
 * for chaining, and setEnjoyedDays has to run before initData builds the text, or the text shows
 * 0.
 */
package com.lorrovia.album.ui.dialog.mine

import android.content.Context
import android.view.LayoutInflater
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogRefundRetainBinding

/**
 * 退款挽留：展示已享会员天数，继续当会员或仍要退款
 */
class RefundRetainDialog(context: Context) :
    BaseDialog<DialogRefundRetainBinding>(context, R.style.CenterDialog) {
    /**
     * Inserted into the sentence as given, with no range check; it defaults to 0.
     */
    private var days = 0
    private var onContinue: (() -> Unit)? = null
    private var onRefund: (() -> Unit)? = null

    fun setEnjoyedDays(days: Int) = apply { this.days = days }

    fun setOnContinueMemberListener(l: () -> Unit) = apply { onContinue = l }

    fun setOnStillRefundListener(l: () -> Unit) = apply { onRefund = l }

    override fun getViewBinding(inflater: LayoutInflater) = DialogRefundRetainBinding.inflate(inflater)

    override fun initData() {
        binding.tvDays.text = "您已享受会员 $days 天，确定放弃会员权益吗？"
    }

    override fun initClick() {
        binding.btnContinue.setOnClickListener { dismiss(); onContinue?.invoke() }
        binding.btnRefund.setOnClickListener { dismiss(); onRefund?.invoke() }
    }
}
