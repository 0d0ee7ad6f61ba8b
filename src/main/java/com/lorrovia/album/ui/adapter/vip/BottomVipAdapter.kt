package com.lorrovia.album.ui.adapter.vip

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.databinding.ItemBottomVipBinding

/**
 * 横向会员套餐列表，点中的一项高亮
 */
class BottomVipAdapter(private val context: Context) : RecyclerView.Adapter<BottomVipAdapter.Holder>() {
    private var list: List<VIPCenterListData> = emptyList()
    private var selected = -1
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, videoData: VIPCenterListData?)
    }

    class Holder(val binding: ItemBottomVipBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemClickListener(l: OnItemClickListener) {
        listener = l
    }

    fun setData(data: List<VIPCenterListData>) {
        list = data
        selected = data.indexOfFirst { it.selected }.coerceAtLeast(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemBottomVipBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.binding.tvTitle.text = item.title
        holder.binding.tvPrice.text = "￥${item.price.orEmpty()}"
        holder.itemView.setBackgroundColor(if (position == selected) Color.parseColor("#FFE0B2") else Color.WHITE)
        holder.itemView.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            listener?.onItemClick(it, selected, item)
        }
    }
}
