/*
 * Turns four SeekBar positions into danmaku settings by adding a per-bar minimum before forwarding
 * each value to the TipListener. Every progress change is reported, including changes made from
 * code, because fromUser is ignored. Close dismisses the dialog and then notifies the listener.
 */
package com.lorrovia.album.ui.dialog.comic

import android.content.Context
import android.view.LayoutInflater
import android.widget.SeekBar
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogBulletBinding

/** 弹幕设置：透明度(%)、字号、行数、速度 */
class BulletDialog(context: Context) : BaseDialog<DialogBulletBinding>(context, R.style.CenterDialog) {
    interface TipListener {
        fun close()
        fun transparency(alpha: Int)
        fun textSize(size: Int)
        fun lineNum(lineNum: Int)
        fun speed(speed: Int)
    }

    private var tipListener: TipListener? = null
    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogBulletBinding.inflate(inflater)

    override fun initClick() {
        // 各进度条的最小值：字号 10、行数 1、速度 1
        listen(binding.alpha, 0) { tipListener?.transparency(it) }
        listen(binding.size, 10) { tipListener?.textSize(it) }
        listen(binding.lines, 1) { tipListener?.lineNum(it) }
        listen(binding.speed, 1) { tipListener?.speed(it) }
        binding.close.setOnClickListener { dismiss(); tipListener?.close() }
    }

    /**
     * Because the bar always starts at 0, the offset shifts its range: the reported value runs
     * from min up to the bar's max plus min.
     */
    private fun listen(bar: SeekBar, min: Int, set: (Int) -> Unit) {
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Example: the size bar at progress 6 reports text size 16, and the lines bar at 0
            // reports 1.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = set(progress + min)
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
