/*
 * Pages through a fixed list of caller-built fragments, one page per list entry, and stays open so
 * typed subclasses can reuse it.
 */
package com.lorrovia.album.ui.adapter.comic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/** 固定一组 Fragment 的 ViewPager2 适配器 */
open class ComicLabelViewPagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount() = fragments.size

    /**
     * Returns the caller's own instance for the position rather than building a new one.
     */
    override fun createFragment(position: Int) = fragments[position]
}
