/*
 * Shows a vertically swiped feed of videos, one VideoPlayFragment per page of a ViewPager2.
 * initData wires the pager callbacks and pull-to-refresh, then asks the view model for the list.
 * The observer builds a page fragment for each item into the shared fragments list, clearing it
 * first when refresh is set, and then binds a fresh adapter at the remembered page. Selecting a
 * page plays it and pauses its neighbours, and reaching the last page requests more items with
 * refresh cleared.
 */
package com.lorrovia.album.ui.fragment.video

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.databinding.FragmentVideoBinding
import com.lorrovia.album.ui.adapter.comic.ComicLabelViewPagerAdapter
import com.lorrovia.album.viewmodel.video.VideoViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class VideoFragment : BaseFragment<FragmentVideoBinding, VideoViewModel>(),
    View.OnClickListener {
    private val TAG: String = "VideoFragment"
    private var comicLabelViewPagerAdapter: ComicLabelViewPagerAdapter? = null
    /**
     * Page fragments in pager order; an index here equals a pager position, and each entry is cast
     * to VideoPlayFragment when used.
     */
    val fragments = mutableListOf<Fragment>()
    val ADS_NUM = 5
    private val adsViewModel by lazy { App.adsViewModel }
    /**
     * Last selected position, reapplied after each adapter rebuild.
     */
    var page = 0
    //是否下拉刷新 默认不是 是的话就先移除所有缓存后重新调用
    var refresh = false
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVideoBinding {
        return FragmentVideoBinding.inflate(inflater, container, false)
    }


    override fun getViewModelClass(): Class<VideoViewModel> {
        return VideoViewModel::class.java
    }

    var isAdsShow = 0
    override fun initObserver() {
        viewModel.videoHomeListResult.observe(this) {
            LogUtil.d(TAG, "videoHomeListResult: $it")
            // Without refresh the new items are appended, so 10 existing pages plus 10 loaded
            // gives 20.
            if (refresh) {
                fragments.clear()
            }
            for (index in 0 until it.size) {
                fragments.add(
                    VideoPlayFragment.newInstance(index, it[index])
                        .apply {
                            setPlayListener(object : VideoPlayFragment.PlayListener {
                                override fun playComplete(fragment: VideoPlayFragment) {
                                    // Auto-advance only when a next page exists; with 5 pages and
                                    // currentItem 4 it stays put.
                                    if (binding.viewPager.currentItem < fragments.size - 1) {
                                        binding.viewPager.setCurrentItem(
                                            binding.viewPager.currentItem + 1,
                                            false
                                        )
                                    }
                                }

                                override fun playError(videoPlayFragment: VideoPlayFragment?, position: Int) {
                                    // Reports the failing item's video and chapter ids to the view
                                    // model, using empty strings where they are null.
                                    viewModel.resourceAnomaly(videoPlayFragment?.videoBean?.videoId?:"",videoPlayFragment?.videoBean?.chapterId?:"","视频")
                                }

                            })
                        }
                )
            }
            // A new adapter is created on every result, using the activity's fragment manager and
            // lifecycle; with no attached activity the adapter is set to null.
            binding.viewPager.adapter = activity?.let { activity ->
                ComicLabelViewPagerAdapter(
                    activity.supportFragmentManager,
                    activity.lifecycle, fragments
                )
            }
            // Jumps back to the saved page without animation, so appended results keep the
            // viewer's place.
            binding.viewPager.setCurrentItem(page, false)
        }
    }


    override fun initData() {
        super.initData()
        binding.viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                page = position
                (fragments[position] as VideoPlayFragment).setPlay()
                if (position > 0) {
                    (fragments[position - 1] as VideoPlayFragment).pause()
                }
                if (position < fragments.size - 1) {
                    (fragments[position + 1] as VideoPlayFragment).pause()
                }
                // Landing on the last page fetches more items with refresh off, so they are
                // appended rather than replacing the list.
                if (position == fragments.size - 1) {
                    refresh = false
                    viewModel.videoHomeList()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                //0->没有滚动状态 也就是滑动结束之后 并且这个时候page已经切换了，然后上一个下一个视频流stop
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Repeats the neighbour pause once scrolling has settled on the new page.
                    if (page > 0) {
                        (fragments[page - 1] as VideoPlayFragment).pause()
                    }
                    if (page < fragments.size - 1) {
                        (fragments[page + 1] as VideoPlayFragment).pause()
                    }
                }

            }
        })
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh = true
                viewModel.videoHomeList()
                // The refresh indicator is closed right away instead of waiting for the data to
                // arrive.
                refreshLayout.finishRefresh()
            }
        })
        // The first load replaces any existing pages.
        refresh = true
        viewModel.videoHomeList()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("隐藏显示", hidden.toString())
        if (hidden){
            // Pauses only the visible page, and only when pages exist.
            if (fragments.size > 0){
                (fragments[binding.viewPager.currentItem] as VideoPlayFragment).pause()
            }
        }
    }
    override fun onClick(v: View?) {

    }
}
