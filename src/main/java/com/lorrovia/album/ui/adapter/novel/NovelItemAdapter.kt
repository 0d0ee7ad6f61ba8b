/*
 * Binds novel rows with a cover and a name, and has two modes: a tap either opens the novel or, in
 * select mode, flips its select flag. setData copies the given list and addData appends pages.
 * Neither of them notifies, and setSelect does not redraw either, so callers refresh after calling
 * them.
 */
package com.lorrovia.album.ui.adapter.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.databinding.ItemNovelBinding

/** Cover + name rows shared by the novel lists; in select mode a tap toggles the row's select flag. */
open class NovelItemAdapter(private val context: Context) : RecyclerView.Adapter<NovelItemAdapter.Holder>() {
    class Holder(val binding: ItemNovelBinding) : RecyclerView.ViewHolder(binding.root)

    var dataBean: MutableList<NovelData>? = null
    private var listener: OnItemClickListener? = null
    private var select = false

    fun setData(list: List<NovelData>?) {
        // Copies into a new mutable list, so later addData calls leave the caller's list
        // untouched; null clears the rows.
        dataBean = list?.toMutableList()
    }

    fun addData(list: List<NovelData>?) {
        // Creates the list on first use, so addData works without an earlier setData.
        if (dataBean == null) dataBean = mutableListOf()
        list?.let { dataBean!!.addAll(it) }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, bean: NovelData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setSelect(select: Boolean) {
        this.select = select
    }

    override fun getItemCount() = dataBean?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemNovelBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataBean!![position]
        holder.binding.name.text = bean.name
        GlideUtil.loadImage(context, bean.img, holder.binding.img)
        // The check box shows only in select mode, and its state comes from the novel's own flag,
        // so selections survive rebinding.
        holder.binding.check.visibility = if (select) View.VISIBLE else View.GONE
        holder.binding.check.isChecked = bean.select
        holder.itemView.setOnClickListener {
            // Taken at click time so the position stays correct after other rows move.
            val pos = holder.bindingAdapterPosition
            if (select) {
                // Flips the flag on the shared NovelData object and rebinds only this row to
                // redraw its check box.
                bean.select = !bean.select
                notifyItemChanged(pos)
            } else listener?.onItemClick(it, pos, bean)
        }
    }
}
