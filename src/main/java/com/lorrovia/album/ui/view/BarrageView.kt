/*
 * Shows up to lineCount strings as stacked TextViews that slide in from the right edge over speed
 * seconds. Each setter, except the alpha one, rebuilds every line and restarts its animation.
 * Alpha applies to the whole view without a rebuild.
 */
package com.lorrovia.album.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** 弹幕：最多 lineCount 行文字，透明度、字号可调；speed 为每行从右到左的秒数 */
class BarrageView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var barrages: List<String> = emptyList()
    private var textSize = 14
    private var lineCount = 3
    private var speed = 5

    init {
        orientation = VERTICAL
    }

    fun setBarrages(list: List<String>) {
        barrages = list
        refresh()
    }

    fun setBarrageAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun setTextSize(size: Int) {
        textSize = size
        refresh()
    }

    fun setLineCount(count: Int) {
        lineCount = count
        refresh()
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
        refresh()
    }

    private fun refresh() {
        removeAllViews()
        // With fewer strings than lineCount, fewer lines are shown.
        barrages.take(lineCount).forEach { text ->
            val line = TextView(context)
            line.text = text
            line.textSize = textSize.toFloat()
            addView(line)
            // The width is 0 before layout, so lines built before layout start at 0 and do not
            // move.
            line.translationX = width.toFloat()
            // For example, speed 5 gives 5000 ms.
            line.animate().translationX(0f).setDuration(speed * 1000L).start()
        }
    }
}
