/*
 * Shows a paged, vertical list of the user's bookshelf novels, with pull-to-refresh, load-more and
 * a bottom banner ad. initData sets up the adapter and listeners and requests the first page
 * through the view model. The list observer in initObserver then either replaces or appends rows
 * and updates the empty-state image. pageNo is shared state across these paths: refresh resets it
 * to 1, load-more raises it before requesting, and the error observer lowers it again.
 */
package com.lorrovia.album.ui.activity.novel

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.databinding.ActivityShelfBinding
import com.lorrovia.album.ui.adapter.novel.NovelshelfAdapter
import com.lorrovia.album.viewmodel.novel.NovelShelfViewModel

/**
 * 小说书架
 */
class NovelBookshelfActivity : BaseActivity<ActivityShelfBinding, NovelShelfViewModel>() {
    private val TAG = "NovelBookshelfActivity"
    private var novelshelfAdapter: NovelshelfAdapter? = null
    /**
     * Current 1-based page. The list observer reads it to choose between replacing and appending,
     * so it must be set before each request is made.
     */
    private var pageNo = 1
    override fun getViewModelClass() = NovelShelfViewModel::class.java

    val pageSize = 10
    private val adsViewModel by lazy { App.adsViewModel }
    override fun getViewBinding(): ActivityShelfBinding {
        return ActivityShelfBinding.inflate(layoutInflater)
    }

    override fun initObserver() {
        viewModel.bookshelfListResult.observe(this) {
            LogUtil.d(TAG, "bookshelfListResult: $it")
            // Page 1 comes from the first load or a refresh, and replaces every row. Any later
            // page is added after the existing rows.
            if (pageNo == 1) {
                novelshelfAdapter?.setData(it.list)
                novelshelfAdapter?.notifyDataSetChanged()
            } else {
                novelshelfAdapter?.addData(it.list)
                // The page's rows are announced as inserted after those shown. For example, a
                // page of 5 after 20 items inserts rows 20 to 24.
                novelshelfAdapter?.notifyItemRangeInserted(
                    novelshelfAdapter?.dataBean?.size?.minus(it.list?.size ?: 0) ?: 0,
                    it.list?.size ?: 0
                )
            }
            setBg()
        }

        viewModel.errorState.observe(this) {
            LogUtil.d(TAG, "errorState: $it")
            // Only the list is requested here: a failed further page is asked for again next time.
            if (pageNo > 1) pageNo--
            ToastUtil.showMessage(it)
        }

        viewModel.loadingState.observe(this) {
            when (it) {
                LoadingState.Loading -> {

                }

                LoadingState.Success -> {

                }

                LoadingState.Error -> {

                }
            }
        }
    }

    override fun initData() {
        binding.title.text = "书架"
        novelshelfAdapter = NovelshelfAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = novelshelfAdapter
        // A refresh starts again from page 1, so the next result replaces the whole list.
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            viewModel.bookshelfList(pageNo, pageSize)
            // The refresh indicator is closed as soon as the request is issued, not when its
            // result arrives.
            it.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request. For example, with 2 pages shown, page 3 is
            // requested. If it fails, the error observer sets the page back to 2.
            pageNo++
            viewModel.bookshelfList(pageNo, pageSize)
            it.finishLoadMore()
        }
        // The non-null assertion holds because the adapter is assigned a few lines above.
        novelshelfAdapter!!.setOnItemClickListener(object : NovelshelfAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: NovelData) {
                // Opening a novel passes only its id, under the key "id", to the details screen.
                startActivity(
                    Intent(
                        this@NovelBookshelfActivity,
                        NovelDetailsActivity::class.java
                    ).putExtra("id", bean.id),
                )
            }
        })
        binding.classicsHeader.setEnableLastTime(false) // 禁用显示上次刷新时间

        // This first request uses pageNo, which is still 1 at this point.
        viewModel.bookshelfList(pageNo, pageSize)

        // The banner is reported under the NOVEL_HISTORY_BOTTOM trigger, and the novel VIP status
        // is passed along with it.
        AdShowManager.showBannerAd(
            this, binding.bannerAdView, object : BannerAdStateDelegate(
                adsViewModel,
                AdTrigger.NOVEL_HISTORY_BOTTOM.value
            ) {},
            App.isNovelVip()
        )
    }

    /**
     * Clears the background image (resource 0) when there are rows and shows the empty image when
     * the list is empty. A null data list leaves the image unchanged.
     */
    private fun setBg() {
        if (novelshelfAdapter?.dataBean != null) {
            if (novelshelfAdapter?.dataBean!!.size > 0) {
                binding.bgImg.setImageResource(0)
            } else {
                binding.bgImg.setImageResource(R.drawable.ic_empty)
            }
        }
    }
}
