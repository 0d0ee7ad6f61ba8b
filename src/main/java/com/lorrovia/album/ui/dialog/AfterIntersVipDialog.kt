/*
 * Shows a countdown offer that lasts remainTime milliseconds and gives its native ad container to
 * the listener when shown. initData starts a CountDownTimer that fills the hour, minute and second
 * fields once per second and dismisses the dialog when it finishes. Tapping the animated button
 * sets MainActivity.goVip, starts MainActivity, calls onClick and dismisses. Close calls onClose
 * and dismisses. dismiss cancels and clears the timer, so every exit path stops the ticks.
 */
package com.lorrovia.album.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.TimeUtil
import com.lorrovia.album.databinding.DialogCouponAfterIntersBinding
import com.lorrovia.album.ui.activity.MainActivity

class AfterIntersVipDialog(
    context: Context,
    val remainTime: Long
) : BaseDialog<DialogCouponAfterIntersBinding>(context, R.style.UpdataDialog) {

    private var listener: IClickListener? = null
    fun setListener(listener: IClickListener) {
        this.listener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater): DialogCouponAfterIntersBinding {
        return DialogCouponAfterIntersBinding.inflate(inflater)
    }

    override fun initClick() {
        super.initClick()
        binding.btnAnimation.setOnClickListener {
            // Static flag on MainActivity, set before the activity is launched.
            MainActivity.goVip = true
            context.startActivity(Intent(context, MainActivity::class.java))
            listener?.onClick()
            dismiss()
        }
        binding.close.setOnClickListener {
            listener?.onClose()
            dismiss()
        }
        // Starts the button's frame animation only when its drawable is an AnimationDrawable; any
        // other drawable is left static.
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
                // Expects at least three colon-separated parts, read in order as hours, minutes
                // and seconds; fewer parts would throw on the index.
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
        // Runs after super.show, so a listener set after show() never receives the ad container.
        listener?.onShow(binding.nativeAdView)
    }

    override fun dismiss() {
        super.dismiss()
        // The timer is nulled after cancelling, so a second dismiss, for example from onFinish,
        // finds nothing left to cancel.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    interface IClickListener {
        fun onClick()

        fun onClose()

        fun onShow(feedContainer: ViewGroup)
    }
}
