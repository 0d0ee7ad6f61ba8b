/*
 * Shows a novel's chapter list from a NovelDetailsData in a vertical RecyclerView. initData builds
 * the adapter, feeds it the details, and wires the back, reverse-order and chapter clicks. Chapter
 * taps are forwarded to itemClickListener together with detailsBean. That field is read at tap
 * time, but showAds is called only once, inside initData. So a listener attached later still gets
 * taps but never gets the banner container.
 */
package com.lorrovia.album.ui.dialog.novel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.data.model.remote.NovelDetailsData
import com.lorrovia.album.databinding.DialogNovelCatalogueBinding
import com.lorrovia.album.ui.adapter.novel.NovelCatalogueAdapter
import java.util.Collections

class NovelCatalogueDialog(private val context: Context, private val detailsBean: NovelDetailsData) :
    BaseDialog<DialogNovelCatalogueBinding>(context, R.style.UpdataDialog) {

    /**
     * The caller assigns this field. While it is null, chapter taps and the banner request are
     * ignored.
     */
    var itemClickListener: OnItemClickListener? = null

    private var novelCatalogueAdapter: NovelCatalogueAdapter? = null
    override fun getViewBinding(inflater: LayoutInflater): DialogNovelCatalogueBinding {
        return DialogNovelCatalogueBinding.inflate(inflater)
    }

    override fun initData() {
        super.initData()

        novelCatalogueAdapter = NovelCatalogueAdapter(context)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.setLayoutManager(manager)
        binding.recyclerView.setAdapter(novelCatalogueAdapter)
        // The adapter receives the details and is told to redraw so the chapters appear at once.
        novelCatalogueAdapter?.setData(detailsBean)
        novelCatalogueAdapter?.notifyDataSetChanged()

        binding.back.setOnClickListener {
            this.dismiss()
        }

        // Reverse the chapter order in place
        binding.paixu.setOnClickListener {
            // Reverses the adapter's own bookChapter list in place. Chapters 1,2,3 become 3,2,1,
            // and a second tap restores 1,2,3.
            val bookChapter = novelCatalogueAdapter?.dataBean?.bookChapter
            Collections.reverse(bookChapter)
            novelCatalogueAdapter?.notifyDataSetChanged()
        }

        // Bridges the adapter's two-argument callback to the dialog's three-argument one, adding
        // detailsBean so the caller knows which book the tap came from.
        novelCatalogueAdapter?.setOnItemClickListener(object : NovelCatalogueAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                itemClickListener?.onItemClick(view, position, detailsBean)
            }
        })

        itemClickListener?.showAds(binding.bannerAdView)


    }


    /**
     * onItemClick handles chapter taps, and showAds is given bannerAdView to fill.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, detailsBean: NovelDetailsData)
        fun showAds(view: FrameLayout)
    }
}
