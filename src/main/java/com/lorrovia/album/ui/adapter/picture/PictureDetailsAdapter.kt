/*
 * Shows each image of a PictureDetailsListData as a full-width, cropped ImageView built in code
 * rather than inflated. setData only stores the object, so callers must notify the adapter after
 * replacing it. A tap hands the listener the view and the holder's position at the moment of the
 * tap.
 */
package com.lorrovia.album.ui.adapter.picture

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.data.model.remote.PictureDetailsListData

/** 版块图片: one image per row; a tap reports its position. */
class PictureDetailsAdapter(private val context: Context) : RecyclerView.Adapter<PictureDetailsAdapter.Holder>() {
    class Holder(val img: ImageView) : RecyclerView.ViewHolder(img)

    private var data: PictureDetailsListData? = null
    private var listener: OnItemClickListener? = null

    /**
     * Stores the reference only; nothing is redrawn until the caller notifies the adapter.
     */
    fun setData(data: PictureDetailsListData?) {
        this.data = data
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = data?.list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(context).apply {
        // The 600 height is in raw pixels, so the row's physical height changes with screen
        // density.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        GlideUtil.loadImage(context, data!!.list!![position].img, holder.img)
        // bindingAdapterPosition is read at tap time, so the index follows later inserts or
        // removals; for a detached holder it is RecyclerView.NO_POSITION (-1).
        holder.img.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
