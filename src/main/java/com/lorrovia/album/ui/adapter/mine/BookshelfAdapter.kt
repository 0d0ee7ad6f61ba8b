/*
 * Shows reading-history comics with the name of the last chapter read, loaded page by page through
 * setData and addData. The adapter holds one ComicBookshelfData whose list grows as pages arrive,
 * and getDataBean returns that same object. Neither setter notifies, so callers redraw.
 */
package com.lorrovia.album.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.ComicBookshelfData
import com.lorrovia.album.data.model.remote.ComicBookshelfItem
import com.lorrovia.album.databinding.ItemComicBinding

/** 漫画阅读历史网格 */
class BookshelfAdapter(private val context: Context) : RecyclerView.Adapter<BookshelfAdapter.Holder>() {
    private var data: ComicBookshelfData? = null
    private var listener: OnItemClickListener? = null

    class Holder(val binding: ItemComicBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, bean: ComicBookshelfItem?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun getDataBean() = data

    fun setData(bean: ComicBookshelfData) {
        data = bean
    }

    /** 追加下一页 */
    fun addData(bean: ComicBookshelfData) {
        // With no data, or with data whose list is null, the page becomes the data. Otherwise its
        // items are appended to the held list, so two pages of 20 give 40 rows, and an empty page
        // appends nothing.
        data?.list?.addAll(bean.list.orEmpty()) ?: setData(bean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemComicBinding.inflate(LayoutInflater.from(context), parent, false))

    /**
     * Zero rows until data with a list arrives.
     */
    override fun getItemCount() = data?.list?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data?.list?.get(position)
        holder.binding.name.text = bean?.name
        holder.binding.desc.text = bean?.chapterName
        GlideUtil.loadImage(context, bean?.img, holder.binding.img)
        // The bean may be null and is passed to the listener as it is.
        holder.binding.root.setOnClickListener { listener?.onItemClick(it, position, bean) }
    }
}
