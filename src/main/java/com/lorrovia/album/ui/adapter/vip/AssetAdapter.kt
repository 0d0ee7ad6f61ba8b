/*
 * Lists dress-up assets, each with an image, a name and a state label worked out from unlock and
 * useDress. Three subclasses in this package reuse it unchanged. setData stores the list without
 * notifying the RecyclerView. A tap passes the bound item together with its current position.
 */
package com.lorrovia.album.ui.adapter.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.databinding.ItemAssetBinding

/**
 * 装扮列表（铭牌、背景墙、头像框共用）：图片、名称、状态
 */
open class AssetAdapter(private val context: Context) : RecyclerView.Adapter<AssetAdapter.Holder>() {
    var dataBean: List<AssetListData>? = null
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AssetListData?)
    }

    class Holder(val binding: ItemAssetBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(l: OnItemClickListener) {
        listener = l
    }

    fun setData(list: List<AssetListData>?) {
        dataBean = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemAssetBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = dataBean?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The !! relies on getItemCount having returned 0 while dataBean was null, so no bind
        // happens in that state.
        val item = dataBean!![position]
        GlideUtil.loadImage(context, item.img, holder.binding.img)
        holder.binding.name.text = item.assetName
        // Ownership is checked first: unlock 0 with useDress 1 shows 未拥有, unlock 1 with useDress 1
        // shows 使用中, unlock 1 with useDress 0 shows 使用. Any unlock value other than 1 counts as
        // not owned.
        holder.binding.state.text = when {
            item.unlock != 1 -> "未拥有"
            item.useDress == 1 -> "使用中"
            else -> "使用"
        }
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition, item) }
    }
}
