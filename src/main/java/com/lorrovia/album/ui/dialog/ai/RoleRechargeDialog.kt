/*
 * Shows a centered recharge prompt that cannot be cancelled, with a price drawn in a custom font
 * and a vertical orange gradient, plus an optional native ad. The builder-style setters store the
 * price and two button callbacks. initData applies the window layout and the price, and show()
 * then places the ad. setPrice works before or after showing: while showing it repaints at once,
 * otherwise initData picks up the stored value.
 */
package com.lorrovia.album.ui.dialog.ai

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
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
import com.lorrovia.album.databinding.RoleRechargeDialogBinding
import com.lorrovia.album.viewmodel.ads.AdsViewModel

private const val PRICE_GRADIENT_START = 0xFFFF8F40.toInt()

private const val PRICE_GRADIENT_END = 0xFFFE482E.toInt()

private const val PRICE_FONT_PATH = "DIN-BlackItalic.otf"

/**
 * AI角色 — 充值
 */
class RoleRechargeDialog(
    context: Context,
    private val adsViewModel: AdsViewModel? = null
) : BaseDialog<RoleRechargeDialogBinding>(context, R.style.CenterDialog), View.OnClickListener {

    /**
     * Stays empty until setPrice is called, so the price view shows blank text by default.
     */
    private var price: String = ""
    private var onExploreListener: (() -> Unit)? = null
    private var onThinkAgainListener: (() -> Unit)? = null

    /**
     * 设置价格
     *
     * @param price 价格文案
     */
    fun setPrice(price: String): RoleRechargeDialog = apply {
        this.price = price
        // Only re-renders while showing; before that, the setupPrice call in initData applies the
        // stored value.
        if (isShowing) setupPrice()
    }

    /** 设置"立即探索"回调 */
    fun setOnExploreListener(listener: () -> Unit): RoleRechargeDialog = apply {
        onExploreListener = listener
    }

    /** 设置"再想想"回调 */
    fun setOnThinkAgainListener(listener: () -> Unit): RoleRechargeDialog = apply {
        onThinkAgainListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): RoleRechargeDialogBinding {
        return RoleRechargeDialogBinding.inflate(inflater)
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so the ad is attached while the dialog is already showing.
        showFeedAd()
    }

    private fun showFeedAd() {
        // Without an AdsViewModel or a reachable Activity, the ad is silently skipped.
        val vm = adsViewModel ?: return
        val mActivity = ownerActivity ?: findActivity(context) ?: return
        AdShowManager.showGlobalNativeAd(
            mActivity,
            binding.nativeAdView,
            object : NativeAdStateDelegate(vm, AdTrigger.DIALOG_ROLE_RECHARGE_NATIVE.value) {},
            App.isVip()
        )
    }

    /**
     * Walks the ContextWrapper chain until it finds an Activity. A ContextThemeWrapper around an
     * Activity returns that Activity in one step, while an application context ends the loop with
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
        // Back press and outside taps cannot close it, so the two buttons are the only exits.
        setCancelable(false)
        setupPrice()
    }

    /** 初始化价格文本、字体与渐变色 */
    private fun setupPrice() {
        val priceView = binding.tvPrice
        priceView.text = this.price
        // A missing or unreadable font asset leaves the default typeface in place instead of
        // throwing.
        runCatching { Typeface.createFromAsset(context.assets, PRICE_FONT_PATH) }
            .getOrNull()
            ?.let { priceView.typeface = it }

        // 视图未布局完成前 height 为 0，需在 OnLayoutChange 中设置渐变色
        if (priceView.isLaidOut && !priceView.isLayoutRequested) {
            // The gradient runs from top to bottom over the view's full height, and CLAMP keeps
            // the end colours past that range.
            priceView.paint.shader = LinearGradient(
                0f, 0f, 0f, priceView.height.toFloat(),
                PRICE_GRADIENT_START, PRICE_GRADIENT_END, Shader.TileMode.CLAMP
            )
            priceView.invalidate()
        } else {
            priceView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so the gradient is applied once, on the first layout pass
                    // only.
                    v.removeOnLayoutChangeListener(this)
                    priceView.paint.shader = LinearGradient(
                        0f, 0f, 0f, priceView.height.toFloat(),
                        PRICE_GRADIENT_START, PRICE_GRADIENT_END, Shader.TileMode.CLAMP
                    )
                    priceView.invalidate()
                }
            })
        }
    }

    override fun initClick() {
        binding.btnExplore.setOnClickListener(this)
        binding.btnThinkAgain.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_explore -> {
                // Dismisses before invoking the explore callback, whereas think-again invokes its
                // callback first and dismisses after.
                dismiss()
                onExploreListener?.invoke()
            }

            R.id.btn_think_again -> {
                onThinkAgainListener?.invoke()
                dismiss()
            }
        }
    }
}
