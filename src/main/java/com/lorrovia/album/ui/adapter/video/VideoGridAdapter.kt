/*
 * Binds a VideoTotalListData list into item_video_list cells showing name and cover, and
 * subclasses reuse its holder creation, binding, dataBean and listener. setData replaces the whole
 * object and addData grows the current list in place. Neither method notifies the RecyclerView, so
 * the caller must call a notify method afterwards.
 */
package com.lorrovia.album.ui.adapter.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.data.model.remote.VideoTotalListData
import com.lorrovia.album.databinding.ItemVideoListBinding

/**
 * Plain grid of videos (favourites, history, search); setData replaces, addData appends.
 */
open class VideoGridAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataBean: VideoTotalListData? = null
    /**
     * Protected so subclasses can test it for a richer listener type before calling it.
     */
    protected var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, videoBean: VideoListItemData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setData(data: VideoTotalListData) {
        dataBean = data
    }

    fun addData(data: VideoTotalListData) {
        // addAll returns a non-null Boolean, so the elvis branch runs only when dataBean or its
        // list is null; in that case the incoming page becomes the whole data.
        dataBean?.list?.addAll(data.list) ?: setData(data)
    }

    class ItemHolder(val binding: ItemVideoListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = dataBean?.list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemHolder(ItemVideoListBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataBean!!.list[position]
        val binding = (holder as ItemHolder).binding
        binding.tvName.text = bean.videoName
        GlideUtil.loadImage(context, bean.cover, binding.img)
        binding.root.setOnClickListener {
            // bean is the item captured when the row was bound, while the position is read at tap
            // time, so both reach the listener together.
            listener?.onItemClick(it, holder.bindingAdapterPosition, bean)
        }
    }
}
