/*
 * Binds one text row per chapter title and reports taps with only the row's position, leaving the
 * chapter lookup to the listener.
 */
package com.lorrovia.album.ui.adapter.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.data.model.remote.NovelDetailsData

/** 小说目录: one row per chapter of dataBean.bookChapter, in its current order. */
class NovelCatalogueAdapter(private val context: Context) : RecyclerView.Adapter<NovelCatalogueAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var dataBean: NovelDetailsData? = null
    private var listener: OnItemClickListener? = null

    fun setData(data: NovelDetailsData?) {
        dataBean = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Zero when there is no data or no chapter list, so onBindViewHolder and its non-null
     * assertions never run on nulls.
     */
    override fun getItemCount() = dataBean?.bookChapter?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder.itemView as TextView).text = dataBean!!.bookChapter!![position].title
        // Reads the adapter position at click time, so the reported index follows the row if items
        // move after binding.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
