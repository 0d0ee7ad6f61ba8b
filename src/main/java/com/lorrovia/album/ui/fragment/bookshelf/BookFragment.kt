/*
 * Shows a bookshelf with two tabs, collected and history, in a ViewPager2 linked to a TabLayout.
 * Each page is a BookListFragment built from a BookType. initData fills fragmentList in the same
 * order as tabs, so position 0 is Collect and position 1 is History. The page callback keeps page
 * in step with the selected position and logs one tracking event per tab. The delete button then
 * calls edit on the fragment at that position.
 */
package com.lorrovia.album.ui.fragment.bookshelf

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.databinding.FragmentBookBinding
import com.lorrovia.album.ui.adapter.comic.ComicLabelViewPagerAdapter
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.book.BookViewModel
import com.google.android.material.tabs.TabLayoutMediator

/**
 *  @description: 浏览记录及收藏列表
 *
 */
class BookFragment : BaseFragment<FragmentBookBinding, BookViewModel>() {
    private val TAG = "BookFragment"
    private val tabs = listOf(
        "收藏",
        "历史",
    )
    /**
     * Index of the selected page, written only by onPageSelected and read by the delete button.
     */
    private var page = 0
    /**
     * Order must match tabs, because tab titles and the delete button both index by pager
     * position.
     */
    private val fragmentList = ArrayList<BookListFragment>()

    private val adsViewModel:AdsViewModel by lazy {
        // Resolved from App on first access, not at construction.
        App.adsViewModel
    }


    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBookBinding {
        return FragmentBookBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<BookViewModel> {
        return BookViewModel::class.java
    }

    override fun initData() {
        // Create fragment list
        fragmentList.add(BookListFragment.newInstance(BookType.Collect))
        fragmentList.add(BookListFragment.newInstance(BookType.History))


        // 为ViewPager设置适配器
        binding.viewPager.adapter = activity?.let { ComicLabelViewPagerAdapter(it.supportFragmentManager, it.lifecycle, fragmentList) }

        // 页面切换时记录当前页并上报埋点
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                page = position
                // Any position other than 0, which with two tabs means 1, logs the history event.
                if (position == 0) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_BOOK_COLLECT.value,
                        "other",
                        "userClick",
                        "书架页",
                        "点击收藏",
                        "漫画作品-书架-收藏",
                        "",
                        "书架页",
                        "",
                    )
                }else {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_BOOK_HISTORY.value,
                        "other",
                        "userClick",
                        "书架页",
                        "点击历史",
                        "漫画作品-书架-历史",
                        "",
                        "书架页",
                        "",
                    )
                }
            }
        })

        // ViewPager不保存状态
        binding.viewPager.isSaveEnabled = false;

        // 设置 TabLayout 与 ViewPager 关联
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabs[position] // 设置每个标签的文字
        }.attach()


        binding.tvDelete.setOnClickListener {
            // Forwards editing to the list on the selected page; with two pages, page is 0 or 1,
            // so the index stays in range.
            fragmentList[page].edit()
        }

    }

    override fun initObserver() {

    }



}
