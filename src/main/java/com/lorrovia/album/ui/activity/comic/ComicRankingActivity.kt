/*
 * Shows two comic ranking tabs in a ViewPager2 under one shared day/month/total sort selector,
 * with a bottom banner ad and interstitial ads on tab changes and sort clicks. Selecting a tab or
 * a sort calls select() on the current fragment. getComicMangeRanking asks the view model for a
 * page using the current sort. The observer hands each result to the fragment at curPage, so
 * curPage and sort are shared state and must still be current when the result arrives.
 */
package com.lorrovia.album.ui.activity.comic

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.databinding.ActivityComicRankingBinding
import com.lorrovia.album.ui.adapter.comic.ComicRankingPagerAdapter
import com.lorrovia.album.ui.fragment.comic.ComicRankingFragment
import com.lorrovia.album.ui.fragment.comic.ComicRankingType
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.comic.ComicRankingViewModel
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 漫画排行榜
 */
class ComicRankingActivity : BaseActivity<ActivityComicRankingBinding, ComicRankingViewModel>() {

    override fun getViewBinding(): ActivityComicRankingBinding =
        ActivityComicRankingBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<ComicRankingViewModel> =
        ComicRankingViewModel::class.java

    private val TAG = "ComicRankingActivity"
    /**
     * Index of the visible tab, set in onPageSelected and used to route results and sort changes
     * to that fragment.
     */
    private var curPage = 0
    private lateinit var  rankingPagerAdapter: ComicRankingPagerAdapter
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    private val tabs: List<String> = listOf<String>("耽美排行榜","韩漫排行榜")
    /**
     * Sort key sent with every ranking request, set by the three buttons to "ri", "yue" or "zong".
     */
    private var sort ="zong"
    private var type = "danman"
    // 使用 MutableList，方便后续调用 add
    private val fragments: MutableList<ComicRankingFragment> = mutableListOf()

    override fun initData() {
        super.initData()
        // 统一初始化 Adapter 和 ViewPager
        setupWindowInsetsForTopBar()
        // Fragment order has to match the tabs list, since TabLayoutMediator takes each title from
        // tabs by the same position the adapter uses.
        fragments.add(ComicRankingFragment.newInstance(ComicRankingType.ZM,))
        fragments.add(ComicRankingFragment.newInstance(ComicRankingType.HM,))
        rankingPagerAdapter = ComicRankingPagerAdapter(
            supportFragmentManager,
            getLifecycle(),
            fragments
        )

        binding.viewPager.setAdapter(rankingPagerAdapter)


        // 绑定 TabLayout 和 ViewPager
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            var title: String = tabs[position]

            tab.setText(title)
        }.attach()


        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                curPage = position


                // The interstitial on tab change shows only when AppDataManager allows it for this
                // trigger and VIP state; the sort buttons skip this check.
                if (AppDataManager.shouldShowSpecialIntersAd(AdTrigger.CLICK_RANK.value, App.isComicVip())) {
                    AdShowManager.showIntersAd(
                        activity = this@ComicRankingActivity,
                        delegate = object : IntersAdStateDelegate(
                            viewModel = adsViewModel,
                            triggerPoint = AdTrigger.CLICK_RANK.value
                        ) {

                        },
                        isVip = App.isComicVip(),
                    )
                }

                // select() runs whether or not an ad was shown.
                rankingPagerAdapter.getItem(curPage).select()
            }
        })

        AdShowManager.showBannerAd(
            activity = this,
            container = binding.bannerAdView,
            delegate = object : BannerAdStateDelegate(
                viewModel = adsViewModel,
                triggerPoint = AdTrigger.COMIC_RANK_BOTTOM.value
            ) {

            },
            isVip = App.isComicVip()
        )
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.comicMangaRankingResult.observe(this){
            LogUtil.d(TAG,"comicMangaRankingResult: "+it)


            // Goes to whichever fragment is current when the result arrives, along with the
            // current sort; a non-null result is expected here.
            rankingPagerAdapter.getItem(curPage).setData(it!!,sort,binding.imgBg)

        }
    }

    override fun initClick() {
        super.initClick()
        // All three sort buttons follow the same order: set sort, grey every button through
        // setButton, highlight this one, reload the current tab, then show the sort interstitial.
        binding.riBt.setOnClickListener {
            sort = "ri"
            setButton()
            binding.riBt.setTextColor(resources.getColor(R.color.white))
            binding.riImg.visibility = View.VISIBLE
            rankingPagerAdapter.getItem(curPage).select()
            showRankSortIntersAd()
        }

        binding.yueBt.setOnClickListener {
            sort = "yue"
            setButton()
            binding.yueBt.setTextColor(resources.getColor(R.color.white))
            binding.yueImg.visibility = View.VISIBLE
            rankingPagerAdapter.getItem(curPage).select()
            showRankSortIntersAd()
        }

        binding.zongBt.setOnClickListener {
            sort = "zong"
            setButton()
            binding.zongBt.setTextColor(resources.getColor(R.color.white))
            binding.zongImg.visibility = View.VISIBLE
            rankingPagerAdapter.getItem(curPage).select()
            showRankSortIntersAd()
        }
    }

    private fun showRankSortIntersAd() {
        AdShowManager.showIntersAd(
            activity = this@ComicRankingActivity,
            delegate = object : IntersAdStateDelegate(
                viewModel = adsViewModel,
                triggerPoint = AdTrigger.COMIC_RANK_SORT.value
            ) {},
            isVip = App.isComicVip(),
        )
    }

    /**
     * sort is not a parameter, so the request uses whichever sort button was pressed last.
     */
    fun getComicMangeRanking(pageNo:Int,pageSize:Int,type:String){
        this.type = type
        viewModel.getComicMangeRanking(pageNo,pageSize,type,sort)
    }

    /**
     * Clears the highlight from all three buttons; callers highlight their own button afterwards,
     * so calling this later would undo that highlight.
     */
    private fun setButton(){
        binding.riBt.setTextColor(resources.getColor(R.color.grey))
        binding.riImg.visibility = View.INVISIBLE
        binding.zongBt.setTextColor(resources.getColor(R.color.grey))
        binding.zongImg.visibility = View.INVISIBLE
        binding.yueBt.setTextColor(resources.getColor(R.color.grey))
        binding.yueImg.visibility = View.INVISIBLE
    }
}
