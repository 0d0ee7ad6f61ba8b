/*
 * Builds the comic home screen from one ComicLabelFragment page per ComicLabelType. The pages sit
 * in a ViewPager2 whose adapter is given childFragmentManager and the view lifecycle.
 * TabLayoutMediator keeps the tabs in step with the pages. The search and ranking buttons each
 * start their own activity.
 */
package com.lorrovia.album.ui.fragment.comic

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayoutMediator
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.databinding.FragmentComicBinding
import com.lorrovia.album.ui.activity.comic.ComicRankingActivity
import com.lorrovia.album.ui.activity.comic.ComicSearchActivity
import com.lorrovia.album.ui.adapter.comic.ComicLabelViewPagerAdapter

/** 首页（漫画）标签：每个 ComicLabelType 一页，入口到搜索和排行榜 */
class ComicFragment : BaseFragment<FragmentComicBinding, BaseViewModel>() {
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentComicBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        // The order of this array fixes both the page order and the tab titles. The mediator
        // indexes the same array by position, so the two stay aligned.
        val types = ComicLabelType.values()
        binding.viewPager.adapter = ComicLabelViewPagerAdapter(
            childFragmentManager, viewLifecycleOwner.lifecycle, types.map { ComicLabelFragment.newInstance(it) })
        // Any type other than GIRL is titled 男生.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (types[position] == ComicLabelType.GIRL) "女生" else "男生"
        }.attach()
    }

    override fun initClick() {
        binding.search.setOnClickListener { startActivity(Intent(mContext, ComicSearchActivity::class.java)) }
        binding.ranking.setOnClickListener { startActivity(Intent(mContext, ComicRankingActivity::class.java)) }
    }
}
