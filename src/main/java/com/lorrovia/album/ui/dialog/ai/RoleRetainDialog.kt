/*
 * Shows a centered retention prompt that cannot be cancelled, with an optional native ad. Taps on
 * the background image or the enter button go to one callback, and the close button goes to
 * another. Only the close path dismisses the dialog.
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
import com.lorrovia.album.databinding.RoleRetainDialogBinding
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * AI角色 — 挽留
 * setOnEnterListener：点击图片/按钮进入
 * setOnCloseListener：点击关闭
 */
class RoleRetainDialog(
    context: Context,
    private val adsViewModel: AdsViewModel? = null
) : BaseDialog<RoleRetainDialogBinding>(context, R.style.CenterDialog), View.OnClickListener {

    /**
     * Shared by img_bg and btn_enter, and invoked without dismissing, so the dialog stays open
     * unless the callback closes it.
     */
    private var onEnterListener: (() -> Unit)? = null
    private var onCloseListener: (() -> Unit)? = null

    /** 设置进入回调：点击背景图或进入按钮 */
    fun setOnEnterListener(listener: () -> Unit): RoleRetainDialog = apply {
        onEnterListener = listener
    }

    /** 设置关闭回调 */
    fun setOnCloseListener(listener: () -> Unit): RoleRetainDialog = apply {
        onCloseListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): RoleRetainDialogBinding {
        return RoleRetainDialogBinding.inflate(inflater)
    }

    override fun show() {
        super.show()
        // The ad is placed after super.show() and is skipped when no AdsViewModel was passed or no
        // Activity is found.
        showFeedAd()
    }

    private fun showFeedAd() {
        val vm = adsViewModel ?: return
        val mActivity = ownerActivity ?: findActivity(context) ?: return
        AdShowManager.showGlobalNativeAd(
            mActivity,
            binding.nativeAdView,
            object : NativeAdStateDelegate(vm, AdTrigger.DIALOG_ROLE_RETAIN_NATIVE.value) {},
            App.isVip()
        )
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, returning null if the chain ends
     * without one.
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
        // Neither back press nor outside taps cancel it, leaving btn_close as the dialog's own way
        // out.
        setCancelable(false)
    }

    override fun initClick() {
        binding.imgBg.setOnClickListener(this)
        binding.btnEnter.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_bg, R.id.btn_enter -> onEnterListener?.invoke()
            R.id.btn_close -> {
                // The close callback runs before dismiss, while the dialog is still showing.
                onCloseListener?.invoke()
                dismiss()
            }
        }
    }
}
