/*
 * Counts rewarded-ad views toward an unlock. The counter starts at doneNum; each addAdsNum call
 * raises it, refreshes the done/need label, and once it reaches needNum dismisses the dialog and
 * reports lookAdsSuccess with that view's ecpm data. sdkMode decides which button group is
 * visible. Close and cancel dismiss before calling back, while submit and sure leave the dialog
 * open so further views can be counted into it.
 */
package com.lorrovia.album.ui.dialog.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cssky.adadapter.model.AdEcpmInfo
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogAiTipBinding

/**
 * AI 聊天解锁提示：看 needNum 个广告后解锁。sdkMode 时另有"开通会员"(cancel) 与"看广告"(sure)，
 * 否则只有"看广告"(submit)。
 */
class AITipDialog(
    context: Context,
    private val sdkMode: Boolean,
    private val needNum: Int,
    private var doneNum: Int,
    private val listener: AITipListener
) : BaseDialog<DialogAiTipBinding>(context, R.style.CenterDialog) {

    /**
     * Every callback has an empty default, so each listener overrides only the ones its mode uses.
     */
    interface AITipListener {
        fun cancel() {}
        fun sure() {}
        fun close() {}
        fun submit() {}
        /** 看够广告后调用 */
        fun lookAdsSuccess(adEcpmInfo: AdEcpmInfo?) {}
        fun onShow(feedContainer: ViewGroup?) {}
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogAiTipBinding.inflate(inflater)

    override fun initData() {
        // Back and outside taps are disabled, so the close icon and cancel are the only ways out
        // before unlocking.
        setCancelable(false)
        binding.btnSubmit.visibility = if (sdkMode) View.GONE else View.VISIBLE
        binding.llSdk.visibility = if (sdkMode) View.VISIBLE else View.GONE
        showNum()
    }

    private fun showNum() {
        binding.tvNum.text = "已看广告 $doneNum/$needNum"
    }

    override fun initClick() {
        binding.imgClose.setOnClickListener { dismiss(); listener.close() }
        binding.btnSubmit.setOnClickListener { listener.submit() }
        binding.btnSure.setOnClickListener { listener.sure() }
        binding.btnCancel.setOnClickListener { dismiss(); listener.cancel() }
    }

    override fun show() {
        super.show()
        // The feed container is handed over only after super.show returns, on every show call.
        listener.onShow(binding.feedContainer)
    }

    /** 一次有效观看；看够后解锁并关闭 */
    fun addAdsNum(ecpmInfo: AdEcpmInfo?) {
        doneNum++
        showNum()
        // Uses >=, so with needNum 2 and doneNum 0 the second call unlocks, and a dialog opened
        // with doneNum already 3 of 3 unlocks on the next call.
        if (doneNum >= needNum) {
            dismiss()
            listener.lookAdsSuccess(ecpmInfo)
        }
    }
}
