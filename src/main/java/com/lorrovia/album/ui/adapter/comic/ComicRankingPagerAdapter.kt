/*
 * Pages ranking fragments through the shared fragment pager while keeping the list typed.
 */
package com.lorrovia.album.ui.adapter.comic

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.lorrovia.album.ui.fragment.comic.ComicRankingFragment

/** 排行榜页的 ViewPager2 适配器 */
class ComicRankingPagerAdapter(fm: FragmentManager, lifecycle: Lifecycle, private val fragments: List<ComicRankingFragment>) :
    ComicLabelViewPagerAdapter(fm, lifecycle, fragments) {
    /**
     * Gives callers the ComicRankingFragment for a page without a cast.
     */
    fun getItem(position: Int) = fragments[position]
}
