/*
 * Shows a coupon offer with a fixed one-hour countdown and a native ad container given to the
 * listener on show. initData starts the timer, which rewrites a single label each second and
 * dismisses the dialog when it ends. Tapping the coupon price sets MainActivity.goVip, starts
 * MainActivity, calls onClick and dismisses. Close calls onClose and dismisses, and dismiss
 * cancels and clears the timer.
 */
package com.lorrovia.album.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.common.utils.TimeUtil
import com.lorrovia.album.databinding.DialogCouponNewBinding
import com.lorrovia.album.ui.activity.MainActivity

class CouponDialog(context: Context) : BaseDialog<DialogCouponNewBinding>(context, R.style.UpdataDialog) {

    private var listener: IClickListener? = null
    fun setListener(listener: IClickListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogCouponNewBinding {
        return DialogCouponNewBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        binding.couponPrice.setOnClickListener {
            MainActivity.goVip = true
            context.startActivity(Intent(context, MainActivity::class.java))
            listener?.onClick()
            dismiss()
        }
        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
    }

    override fun initData() {
        super.initData()
        startTimer()
    }

    //60分钟倒计时
    private var countDownTimer: CountDownTimer? = null
    private fun startTimer() {
        // 60 * 60000 = 3,600,000 ms, one hour, ticking every 1000 ms no matter how long the offer
        // has already been shown elsewhere.
        countDownTimer = object : CountDownTimer(60 * 60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val list = TimeUtil.checkTime(millisUntilFinished).split(":")
                // All three parts go into one text view as hours:minutes:seconds after the fixed
                // prefix; fewer than three parts would throw.
                binding.timeHour.text = "限时倒计时：${list[0]}:${list[1]}:${list[2]}"
            }

            override fun onFinish() {
                dismiss()
            }

        }
        countDownTimer?.start()
    }

    override fun show() {
        super.show()
        // Only a listener set before show() receives the ad container.
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
        // Nulling after cancel means a repeated dismiss has no timer left to stop.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    interface IClickListener {
        fun onClick()

        fun onClose()

        fun onShow(feedContainer: ViewGroup)
    }
}
