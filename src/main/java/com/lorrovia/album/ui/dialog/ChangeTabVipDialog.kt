/*
 * Shows a countdown offer dialog for remainTime milliseconds, with a native ad container passed to
 * the listener on show. initData starts a per-second CountDownTimer that splits TimeUtil.checkTime
 * output into hour, minute and second fields and dismisses when time runs out. Unlike the button
 * in the post-interstitial variant, this button launches nothing itself: it only calls onClick and
 * dismisses, leaving navigation to the listener. Close calls onClose and dismisses, and dismiss
 * always cancels and clears the timer.
 */
package com.lorrovia.album.ui.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.TimeUtil
import com.lorrovia.album.databinding.DialogCouponChangeTabBinding

class ChangeTabVipDialog(
    context: Context,
    val remainTime: Long
) : BaseDialog<DialogCouponChangeTabBinding>(context, R.style.UpdataDialog) {
    private var listener: IClickListener? = null
    fun setListener(listener: IClickListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogCouponChangeTabBinding {
        return DialogCouponChangeTabBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        binding.btnAnimation.setOnClickListener {
            listener?.onClick()
            dismiss()
        }
        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
        // The animation starts only if the button drawable is an AnimationDrawable.
        binding.btnAnimation.drawable.run {
            if (this is AnimationDrawable) {
                start()
            }
        }
    }

    override fun initData() {
        super.initData()
        startTimer()
    }

    //倒计时
    private var countDownTimer: CountDownTimer? = null
    private fun startTimer() {
        countDownTimer = object : CountDownTimer(remainTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Indexes 0 to 2 assume the formatted time has at least three colon-separated
                // parts.
                val list = TimeUtil.checkTime(millisUntilFinished).split(":")
                binding.timeHour.setText(list[0])
                binding.timeMinute.setText(list[1])
                binding.timeSecond.setText(list[2])
            }

            override fun onFinish() {
                dismiss()
            }

        }
        countDownTimer?.start()
    }

    override fun show() {
        super.show()
        LogUtil.d("vipDialog show -> ")
        // The ad container is handed over only if a listener was set before show().
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling here covers the close button, the main button and the timer finishing alike.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    interface IClickListener {
        fun onClick()

        fun onClose()

        fun onShow(feedContainer: ViewGroup)
    }
}
