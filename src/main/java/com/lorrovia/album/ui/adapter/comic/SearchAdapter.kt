/*
 * Binds a plain comic list to comic rows and reports taps through an optional listener with the
 * row's view, its position and the comic. setData replaces the list but does not notify, so
 * callers redraw after calling it.
 */
package com.lorrovia.album.ui.adapter.comic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.databinding.ItemComicBinding

/** 漫画列表（搜索结果、排行榜） */
class SearchAdapter(private val context: Context) : RecyclerView.Adapter<SearchAdapter.Holder>() {
    val list = ArrayList<ComicData>()
    private var listener: OnItemClickListener? = null

    class Holder(val binding: ItemComicBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, bean: ComicData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null list empties the adapter.
     */
    fun setData(data: List<ComicData>?) {
        list.clear()
        data?.let { list.addAll(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemComicBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.binding.name.text = bean.name
        holder.binding.desc.text = bean.author
        GlideUtil.loadImage(context, bean.img, holder.binding.img)
        // position is the one captured at bind time; with no listener set, taps do nothing.
        holder.binding.root.setOnClickListener { listener?.onItemClick(it, position, bean) }
    }
}
