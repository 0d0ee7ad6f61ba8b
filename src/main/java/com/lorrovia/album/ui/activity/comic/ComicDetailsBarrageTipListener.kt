/*
 * Forwards bullet dialog setting changes straight to the page's barrage view; close does nothing.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ui.dialog.comic.BulletDialog

class ComicDetailsBarrageTipListener(private val activity: ComicDetailsActivity) : BulletDialog.TipListener {

    override fun close() {}

    /**
     * Divides the value by 100 before applying it, so an input of 50 sets alpha 0.5f.
     */
    override fun transparency(alpha: Int) {
        //透明度
        activity.binding.barrageView.setBarrageAlpha(alpha/100.0f)
    }

    override fun textSize(size: Int) {
        activity.binding.barrageView.setTextSize(size)
    }

    override fun lineNum(lineNum: Int) {
        activity.binding.barrageView.setLineCount(lineNum)
    }

    override fun speed(speed: Int) {
        activity.binding.barrageView.setSpeed(speed)
    }
}
