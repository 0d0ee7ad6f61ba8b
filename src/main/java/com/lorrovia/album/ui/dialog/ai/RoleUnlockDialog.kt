/*
 * Shows a centered unlock prompt that cannot be cancelled, whose button can carry a task progress
 * label, plus an optional native ad. Setters fill the done count, the progress flag and two
 * callbacks. initData then writes the button text once from those values, so they must be set
 * before it runs.
 */
package com.lorrovia.album.ui.dialog.ai

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.RoleUnlockDialogBinding
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * Task total used when the caller passes none; it is shown as the denominator in the button label.
 */
private const val DEFAULT_TASK_COUNT = 3

/**
 * AI角色 — 解锁
 */
class RoleUnlockDialog(
    context: Context,
    private val taskCount: Int = DEFAULT_TASK_COUNT,
    private val adsViewModel: AdsViewModel? = null
) : BaseDialog<RoleUnlockDialogBinding>(context, R.style.CenterDialog), View.OnClickListener {

    /**
     * Not clamped against taskCount, so a value of 5 with the default total of 3 renders "5/3".
     */
    private var doneCount: Int = 0
    private var showProgress: Boolean = true
    private var onUnlockListener: (() -> Unit)? = null
    private var onThinkAgainListener: (() -> Unit)? = null

    /**
     * 设置已完成任务数
     */
    fun setDoneCount(count: Int): RoleUnlockDialog = apply {
        doneCount = count
    }

    /**
     * 设置是否显示进度，关闭则只显示“立即解锁”
     */
    fun setShowProgress(show: Boolean): RoleUnlockDialog = apply {
        showProgress = show
    }

    /** 设置"立即解锁"回调 */
    fun setOnUnlockListener(listener: () -> Unit): RoleUnlockDialog = apply {
        onUnlockListener = listener
    }

    /** 设置"再想想"回调 */
    fun setOnThinkAgainListener(listener: () -> Unit): RoleUnlockDialog = apply {
        onThinkAgainListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): RoleUnlockDialogBinding {
        return RoleUnlockDialogBinding.inflate(inflater)
    }

    override fun show() {
        super.show()
        // The ad is placed after super.show() and is skipped without an AdsViewModel or a
        // reachable Activity.
        showFeedAd()
    }

    private fun showFeedAd() {
        val vm = adsViewModel ?: return
        val mActivity = ownerActivity ?: findActivity(context) ?: return
        AdShowManager.showGlobalNativeAd(
            mActivity,
            binding.nativeAdView,
            object : NativeAdStateDelegate(vm, AdTrigger.DIALOG_ROLE_UNLOCK_NATIVE.value) {},
            App.isVip()
        )
    }

    /**
     * Same ContextWrapper unwrapping as the other dialogs: returns the first Activity found, or
     * null.
     */
    private fun findActivity(ctx: Context?): Activity? {
        var c = ctx
        while (c != null) {
            if (c is Activity) return c
            c = if (c is ContextWrapper) c.baseContext else null
        }
        return null
    }

    override fun initData() {
        window?.apply {
            setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // With showProgress true, doneCount 1 and taskCount 3, the label reads "立即解锁 1/3"; with
        // showProgress false it reads only "立即解锁".
        binding.btnUnlock.text = if (showProgress) {
            "立即解锁 $doneCount/$taskCount"
        } else {
            "立即解锁"
        }
    }

    override fun initClick() {
        binding.btnUnlock.setOnClickListener(this)
        binding.btnThinkAgain.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_unlock -> {
                // Dismisses before invoking the unlock callback, while think-again below runs its
                // callback first and then dismisses.
                dismiss()
                onUnlockListener?.invoke()
            }

            R.id.btn_think_again -> {
                onThinkAgainListener?.invoke()
                dismiss()
            }
        }
    }
}
