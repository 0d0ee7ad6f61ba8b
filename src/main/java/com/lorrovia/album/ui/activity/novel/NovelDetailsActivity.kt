/*
 * Loads a novel's details from the id extra, fills the header from the result and, from the
 * catalogue button, shows a NovelCatalogueDialog for the loaded data. The dialog's listener shows
 * the tapped chapter's title in a toast and closes the dialog. It also fills the dialog's banner
 * slot through AdShowManager. The catalogue opens only after novelDetailsResult has a value,
 * because the click reads that value.
 */
package com.lorrovia.album.ui.activity.novel

import android.view.View
import android.widget.FrameLayout
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.NovelDetailsData
import com.lorrovia.album.databinding.ActivityNovelDetailsBinding
import com.lorrovia.album.ui.dialog.novel.NovelCatalogueDialog
import com.lorrovia.album.viewmodel.novel.NovelDetailsViewModel

/** 小说详情 (extra "id"); the catalogue button opens NovelCatalogueDialog. */
class NovelDetailsActivity : BaseActivity<ActivityNovelDetailsBinding, NovelDetailsViewModel>() {
    /**
     * The shared ads view model from App, fetched the first time showAds runs.
     */
    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding() = ActivityNovelDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = NovelDetailsViewModel::class.java

    override fun initObserver() {
        viewModel.novelDetailsResult.observe(this) {
            binding.name.text = it.name
            binding.author.text = it.author
            binding.intro.text = it.intro
            GlideUtil.loadImage(this, it.img, binding.img)
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initData() {
        // A missing id is sent as an empty string.
        viewModel.bookDetails(intent.getStringExtra("id") ?: "")
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.catalogue.setOnClickListener {
            // Taps before the details arrive do nothing.
            viewModel.novelDetailsResult.value?.let { showCatalogue(it) }
        }
    }

    private fun showCatalogue(data: NovelDetailsData) {
        val dialog = NovelCatalogueDialog(this, data)
        // Set before show: the dialog reads it once in initData for the banner.
        dialog.itemClickListener = object : NovelCatalogueDialog.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, detailsBean: NovelDetailsData) {
                // A missing chapter list gives an empty toast.
                ToastUtil.showMessage(detailsBean.bookChapter?.get(position)?.title ?: "")
                dialog.dismiss()
            }

            override fun showAds(view: FrameLayout) {
                // The banner goes into the container the dialog supplies, with the
                // NOVEL_HISTORY_BOTTOM trigger value and the novel VIP flag passed along.
                AdShowManager.showBannerAd(
                    this@NovelDetailsActivity, view,
                    object : BannerAdStateDelegate(adsViewModel, AdTrigger.NOVEL_HISTORY_BOTTOM.value) {},
                    App.isNovelVip()
                )
            }
        }
        dialog.show()
    }
}
