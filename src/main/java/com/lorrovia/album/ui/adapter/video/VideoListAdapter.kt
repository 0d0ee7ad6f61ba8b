/*
 * Extends the video grid with ad cells. Any item whose id is null gets a full-width FrameLayout
 * holder instead of a video cell. At bind time that emptied container is handed to the listener's
 * addAdsView, so the caller fills it. Items with an id fall through to the grid's own creation and
 * binding.
 */
package com.lorrovia.album.ui.adapter.video

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Short drama grid; an item without id is an ad cell whose container goes to addAdsView.
 */
class VideoListAdapter(context: Context) : VideoGridAdapter(context) {

    /**
     * The ad callback fires only when the listener given to setOnItemClickListener implements this
     * sub-interface; a plain grid listener never receives containers.
     */
    interface OnItemClickListener : VideoGridAdapter.OnItemClickListener {
        fun addAdsView(adsView: ViewGroup)
    }

    class AdHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)

    /**
     * The null id is the only marker of an ad row; every other item uses view type 0, which the
     * grid's holder handles.
     */
    override fun getItemViewType(position: Int): Int =
        if (dataBean!!.list[position].id == null) TYPE_AD else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != TYPE_AD) return super.onCreateViewHolder(parent, viewType)
        val container = FrameLayout(context)
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return AdHolder(container)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AdHolder) return super.onBindViewHolder(holder, position)
        // Recycled ad holders may still hold a previous ad's views, so they are cleared before the
        // listener adds new ones.
        holder.container.removeAllViews()
        (listener as? OnItemClickListener)?.addAdsView(holder.container)
    }

    companion object {
        const val TYPE_AD = 1
    }
}
