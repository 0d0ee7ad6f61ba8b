/*
 * Shows the user's comic shelf as a paged three-column grid with pull-to-refresh, load-more, a
 * native ad and a banner ad. initData wires the views and requests page 1. Every shelf result then
 * passes through one observer, which uses pageNo to decide whether to replace the adapter's data
 * or append to it, so pageNo must be set before each request is made. Tapping an item asks the
 * view model for that comic's details, and the details observer then opens ComicDetailsActivity
 * with the comic id and two fixed source labels.
 */
package com.lorrovia.album.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.data.model.remote.ComicBookshelfItem
import com.lorrovia.album.databinding.ActivityCollectBinding
import com.lorrovia.album.ui.activity.comic.ComicDetailsActivity
import com.lorrovia.album.ui.adapter.mine.BookshelfAdapter
import com.lorrovia.album.viewmodel.mine.ComicBookshelfViewModel
import java.io.Serializable

class ComicBookshelfActivity :
    BaseActivity<ActivityCollectBinding, ComicBookshelfViewModel>(),
    View.OnClickListener {
    /**
     * Created in initData; the observers reach it only through safe calls, so they do nothing with
     * it until it exists.
     */
    private var bookshelfAdapter: BookshelfAdapter? = null

    private val TAG = "ComicBookshelfActivity"

    private val adsViewModel by lazy { App.adsViewModel }
    /**
     * Page number of the latest request, read by the shelf observer to choose replace or append;
     * refresh resets it to 1 and load-more increments it.
     */
    var pageNo = 1              // 当前页码
    val pageSize = 10           // 每页大小


    override fun getViewBinding(): ActivityCollectBinding {
        return ActivityCollectBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ComicBookshelfViewModel> {
        return ComicBookshelfViewModel::class.java
    }

    override fun initObserver() {
        // 书籍收藏
        viewModel.comicBookshelfResult.observe(this) {
            LogUtil.d(TAG, "comicBookshelfResult: $it")
            // Page 1 replaces everything and decides the empty background; for example, refreshing
            // after three pages sets pageNo to 1, so the result replaces all 30 loaded items
            // instead of appending.
            if (pageNo == 1) {
                bookshelfAdapter?.setData(it)
                bookshelfAdapter?.notifyDataSetChanged()

                // The background is judged on the adapter's list after setData; if that list is
                // null, neither branch runs and the background is left as it was.
                val list = bookshelfAdapter?.getDataBean()?.list
                list?.let {
                    if (it.size > 0) {
                        // Resource id 0 clears the image, so the empty picture disappears once
                        // there is at least one item.
                        binding.bgImg.setImageResource(0)
                    } else {
                        binding.bgImg.setImageResource(R.drawable.ic_empty)
                    }
                }
            } else {
                bookshelfAdapter?.addData(it)
                bookshelfAdapter?.notifyDataSetChanged()
            }
        }

        viewModel.comicDetailsResult.observe(this) {
            LogUtil.d(TAG, "comicDetailsResult: $it")
            // If comicInfo is null, the id is null, matches no branch below, and the intent
            // carries no "id" extra.
            val pairs = arrayOf<Pair<String, Any?>>(
                "id" to it.comicInfo?.id,
                "clickSource" to "书架",
                "source" to "收藏",
            )
            val intent = Intent(this, ComicDetailsActivity::class.java)
            // 按值的类型放入 extras，其他类型忽略
            for ((key, value) in pairs) {
                // String and Int are also Serializable, so their branches come first; that way
                // each value uses its typed putExtra overload rather than the Serializable one.
                when (value) {
                    is String -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Bundle -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                }
            }
            startActivity(intent)
        }

        viewModel.errorState.observe(this) { }

        viewModel.loadingState.observe(this) {
            when (it) {
                LoadingState.Loading -> {}
                LoadingState.Success -> {}
                LoadingState.Error -> {}
            }
        }
    }

    override fun initData() {

        binding.title.text = "观看历史"
        binding.edit.visibility = View.INVISIBLE

        bookshelfAdapter = BookshelfAdapter(this)

        // Three columns, scrolling vertically, not reversed.
        val manager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = bookshelfAdapter

        binding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the observer replace the list rather than append the refreshed
            // page.
            pageNo = 1
            viewModel.getComicFindComicShelf(pageNo, pageSize)
            // The refresh indicator is finished right after the request is issued, not when its
            // result arrives.
            it.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // With pageSize 10, page 2 asks for the second block of 10. A failed page is taken
            // back so that the next load-more asks for it again.
            pageNo++
            viewModel.getComicFindComicShelf(pageNo, pageSize) { pageNo-- }
            it.finishLoadMore()
        }
        binding.back.setOnClickListener{
            finish()
        }

        // 设置点击监听器
        bookshelfAdapter?.setOnItemClickListener(object : BookshelfAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, bean: ComicBookshelfItem?) {
                // An item with no id, or a null item, is sent as "0".
                viewModel.getComicUserClicksOnComic(bean?.id?:"0", "书架")
            }
        })

        // First load; pageNo is still 1 here, so the result fills the grid and sets the empty
        // background.
        viewModel.getComicFindComicShelf(pageNo, pageSize)

        // 阅读历史页信息流广告
        val nativeAdsContainer: ViewGroup = binding.nativeAdView
        // Both ads get the current App.isComicVip() value as their last argument, and each uses
        // its own AdTrigger value.
        AdShowManager.showNativeAd(
            this, nativeAdsContainer, object : NativeAdStateDelegate(adsViewModel, AdTrigger.COMIC_HISTORY_NATIVE.value){}, App.isComicVip()
        )
        // 阅读历史页横幅广告
        val bannerAdView: ViewGroup = binding.bannerAdView
        AdShowManager.showBannerAd(
            this,
            bannerAdView,
            object : BannerAdStateDelegate(adsViewModel, AdTrigger.COMIC_HISTORY_BOTTOM.value) {},
            App.isComicVip()
        )
    }

    override fun onClick(v: View) {
    }


}
