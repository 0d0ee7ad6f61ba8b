// Stand-in for the labels view library (com.donkingliang.labels, not served): labels as TextViews in a
// three-column grid, each label's text given by the provider, which may also set up the label.
package com.donkingliang.labels

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.TextView

class LabelsView(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {
    fun interface LabelTextProvider<T> {
        fun getLabelText(label: TextView, position: Int, data: T): CharSequence?
    }

    init {
        columnCount = 3
    }

    fun <T> setLabels(labels: List<T>?, provider: LabelTextProvider<T>) {
        removeAllViews()
        labels?.forEachIndexed { index, data ->
            val label = TextView(context)
            label.setPadding(24, 12, 24, 12)
            label.text = provider.getLabelText(label, index, data)
            addView(label)
        }
    }
}
