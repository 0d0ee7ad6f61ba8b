/*
 * Shows one home tab for a ComicLabelType. The tab has a banner row, a top native ad, and a
 * two-column comic grid that loads 12 items per request. Pull-to-refresh resets pageNo to 1 and
 * load-more increments it. The result observer reads the same pageNo to decide whether to replace
 * the list or append to it. The adapter calls back into addAdsView to fill ad cells, and into
 * openDetails for taps. showNightComicRewardAd plays a reward ad and opens the first night dialog
 * only when the reward has arrived.
 */
package com.lorrovia.album.ui.fragment.comic

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.BannerData
import com.lorrovia.album.data.model.remote.ComicListData
import com.lorrovia.album.databinding.FragmentComicLabelBinding
import com.lorrovia.album.databinding.ItemComicBinding
import com.lorrovia.album.ui.activity.comic.ComicDetailsActivity
import com.lorrovia.album.ui.adapter.comic.ComicLabelAdapter
import com.lorrovia.album.ui.dialog.new_dialog.NightComic1Dialog
import com.lorrovia.album.ui.dialog.new_dialog.NightComicNewDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.comic.ComicViewModel

/** 首页某一类型的漫画：横幅、深夜预约入口、两列网格（每第 7 格为广告） */
class ComicLabelFragment : BaseFragment<FragmentComicLabelBinding, ComicViewModel>() {
    companion object {
        fun newInstance(type: ComicLabelType) =
            ComicLabelFragment().apply { arguments = bundleOf("type" to type.name) }
    }

    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    /**
     * The type is kept as the enum name string and passed unchanged to the view model requests and
     * the ad key.
     */
    private val type by lazy { requireArguments().getString("type")!! }
    /**
     * pageNo is 1-based and is shared between the refresh listeners and the comicListResult
     * observer.
     */
    private var pageNo = 1
    private val pageSize = 12
    private lateinit var adapter: ComicLabelAdapter

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentComicLabelBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = ComicViewModel::class.java

    override fun initData() {
        // The adapter receives addAdsView for its ad cells and a click callback that opens the
        // comic by id.
        adapter = ComicLabelAdapter(mContext, ::addAdsView) { openDetails(it.id) }
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 2).apply { spanSizeLookup = ComicLabelSpanSizeLookup() }
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 before the request makes the observer clear the old list when the
            // reply comes.
            pageNo = 1
            viewModel.homeList(type, pageNo, pageSize)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Incremented before the request, so the reply for page 2 is appended rather than
            // replacing the list.
            pageNo++
            viewModel.homeList(type, pageNo, pageSize)
        }
        // The top native ad goes into noAdView, with the comic VIP flag passed to AdShowManager.
        AdShowManager.showNativeAd(requireActivity(), binding.noAdView, NoAdUnlockShowDelegate(adsViewModel), App.isComicVip())
        viewModel.bannerList(type)
        viewModel.homeList(type, pageNo, pageSize)
    }

    override fun initObserver() {
        viewModel.comicListResult.observe(viewLifecycleOwner, ComicLabelObserver {
            val list = (it as ComicListData).list.orEmpty()
            // 第 1 页替换，之后追加
            if (pageNo == 1) adapter.list.clear()
            adapter.list.addAll(list)
            adapter.notifyDataSetChanged()
            // Both finish calls run on every reply, so whichever of refresh or load-more was in
            // progress is stopped.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        })
        // Each emission rebuilds the banner row, after removeAllViews clears the previous items.
        viewModel.bannerResult.observe(viewLifecycleOwner) { banners ->
            binding.bannerLayout.removeAllViews()
            // The banners are ordered with DescendingSortWeightComparator. Each item is inflated
            // with attachToParent set to true, so it is added to bannerLayout in that order.
            banners.sortedWith(DescendingSortWeightComparator<BannerData>()).forEach { banner ->
                val item = ItemComicBinding.inflate(layoutInflater, binding.bannerLayout, true)
                item.name.text = banner.title
                GlideUtil.loadImage(mContext, banner.img, item.img)
                item.root.setOnClickListener { openDetails(banner.comicId) }
            }
        }
    }

    override fun initClick() {
        // The night button opens NightComicNewDialog, with a listener that holds this fragment.
        binding.night.setOnClickListener { NightComicNewDialog(mContext, NightComicNewListener(this)).show() }
    }

    /** 广告格：第 n 个广告格依次用各自的代理 */
    private fun addAdsView(container: ViewGroup, position: Int) {
        // All ad cells in one tab share the same key. For example, a GIRL tab uses
        // "home_native_GIRL".
        val key = "home_native_$type"
        // The delegate is picked in blocks of seven positions: 0–6 use delegate 1, 7–13 use
        // delegate 2, and 35 and above use delegate 6. For example, position 20 gives 20/7 = 2, so
        // delegate 3 is used. A new delegate instance is created on each call.
        val delegate: NativeAdStateDelegate = when (position / 7) {
            0 -> HomeGridAdDelegate1(adsViewModel, key)
            1 -> HomeGridAdDelegate2(adsViewModel, key)
            2 -> HomeGridAdDelegate3(adsViewModel, key)
            3 -> HomeGridAdDelegate4(adsViewModel, key)
            4 -> HomeGridAdDelegate5(adsViewModel, key)
            else -> HomeGridAdDelegate6(adsViewModel, key)
        }
        // The comic VIP flag is passed with every ad cell, as it is for the top ad.
        AdShowManager.showNativeAd(requireActivity(), container, delegate, App.isComicVip())
    }

    /**
     * Used by both grid taps and banner taps. The details screen receives 首页 as both clickSource
     * and source.
     */
    private fun openDetails(id: String?) {
        startActivity(Intent(mContext, ComicDetailsActivity::class.java)
            .putExtra("id", id).putExtra("clickSource", "首页").putExtra("source", "首页"))
    }

    /** 深夜预约：看完激励视频后打开第一步弹窗 */
    fun showNightComicRewardAd() {
        // This reward ad passes App.isVip() to AdShowManager.
        AdShowManager.showRewardAd(requireActivity(), object : RewardAdStateDelegate(adsViewModel, "night_comic") {
            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                // super.onAdClose runs first, before isRewardArrived is checked.
                super.onAdClose(adEcpmInfo, transId)
                if (isRewardArrived()) {
                    // this@ComicLabelFragment is needed because, inside the object, this refers to
                    // the ad delegate.
                    NightComic1Dialog(mContext, NightComic1Listener(this@ComicLabelFragment)).show()
                } else {
                    ToastUtil.showMessage("观看完广告，即可预约深夜漫画哦~")
                }
            }
        }, App.isVip())
    }
}
