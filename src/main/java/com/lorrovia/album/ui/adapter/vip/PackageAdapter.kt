/*
 * Generic selectable text list. Each item is rendered through the label function into a padded
 * TextView, and the row at selected gets a highlight background. A tap moves selected, redraws
 * every row, then passes the tapped item to onClick.
 */
package com.lorrovia.album.ui.adapter.vip

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** 单行文字的可选列表：套餐、支付方式 */
open class PackageAdapter<T>(private val label: (T) -> String, var onClick: (T) -> Unit = {}) :
    RecyclerView.Adapter<PackageAdapter.Holder>() {
    var items: List<T> = emptyList()
        set(value) {
            // Assigning items always triggers a full redraw, so selected should be set before
            // items.
            field = value
            notifyDataSetChanged()
        }
    var selected = 0

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(32, 24, 32, 24) })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = label(items[position])
        // Writing 0 clears the colour on holders recycled from the previously highlighted row.
        holder.text.setBackgroundColor(if (position == selected) 0xFFFFE0B2.toInt() else 0)
        holder.text.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onClick(items[selected])
        }
    }
}
