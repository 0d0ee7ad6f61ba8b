/*
 * Lays out comics with an ad cell after every six comics. Positions where position + 1 is a
 * multiple of 7 hold an empty FrameLayout that addAdsView fills, and all other positions bind a
 * comic. getItemCount and the index shift in onBindViewHolder both depend on this fixed pattern.
 */
package com.lorrovia.album.ui.adapter.comic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.databinding.ItemComicBinding

/** 首页漫画网格：每第 7 个位置（6、13、20…）是由 addAdsView 填充的广告格 */
class ComicLabelAdapter(
    private val context: Context,
    private val addAdsView: (container: ViewGroup, position: Int) -> Unit,
    private val click: (ComicData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list = ArrayList<ComicData>()

    class Holder(val binding: ItemComicBinding) : RecyclerView.ViewHolder(binding.root)
    class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    private fun isAd(position: Int) = (position + 1) % 7 == 0

    override fun getItemViewType(position: Int) = if (isAd(position)) 1 else 0

    /**
     * One ad per six comics: 12 comics give 14 positions with ads at 6 and 13, and 5 comics give 5
     * positions with no ad.
     */
    override fun getItemCount(): Int = list.size + list.size / 6

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) AdHolder(FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) else Holder(ItemComicBinding.inflate(LayoutInflater.from(context), parent, false))

    /**
     * For a comic position p, p / 7 ads come before it, so position 8 reads list[7], while
     * position 13 is an ad.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AdHolder) {
            // Cleared first because a recycled container may still hold the ad of another
            // position.
            holder.container.removeAllViews()
            addAdsView(holder.container, position)
            return
        }
        // 去掉前面的广告格得到数据下标
        val bean = list[position - position / 7]
        (holder as Holder).binding.name.text = bean.name
        holder.binding.desc.text = bean.author
        GlideUtil.loadImage(context, bean.img, holder.binding.img)
        // The click passes the bound comic, not a position, so callers never have to map positions
        // around ad cells.
        holder.binding.root.setOnClickListener { click(bean) }
    }
}
