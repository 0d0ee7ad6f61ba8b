/*
 * Shows short-video items in a paged two-column grid, loaded through the view model with
 * pull-to-refresh and load-more. initData sets up the grid, the navigation buttons, the refresh
 * callbacks and the item clicks, then asks for the first page. initObserver either replaces the
 * list (page 1) or appends a range to it. pageNo is shared by the refresh and load-more listeners,
 * the result observer and the error observer, so each request must set it before the result
 * arrives.
 */
package com.lorrovia.album.ui.activity.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.databinding.ActivityVideoListBinding
import com.lorrovia.album.ui.adapter.video.VideoListAdapter
import com.lorrovia.album.viewmodel.video.VideoListViewModel
import java.io.Serializable

class VideoListActivity : BaseActivity<ActivityVideoListBinding, VideoListViewModel>() {

    private var videoListAdapter: VideoListAdapter? = null
    private val TAG = VideoListActivity::class.java.simpleName
    /**
     * One-based page index: refresh resets it to 1, load-more raises it before requesting, and an
     * error lowers it again.
     */
    var pageNo = 1
    /**
     * Also the count that marks a full page in the observer, where three extra entries are
     * inserted.
     */
    val pageSize = 18
    /**
     * Resolved on first use, the first time a native ad is shown.
     */
    private val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding() = ActivityVideoListBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VideoListViewModel> {
        return VideoListViewModel::class.java
    }

    override fun initObserver() {
        viewModel?.videoTotalListResult?.observe(this@VideoListActivity) {
            // Only a full page gets inserts, and they are added in order: inserting at 6 gives 19
            // items, at 13 gives 20, and at 20 appends, giving 21 items with blanks at 6, 13 and
            // 20. These are the positions the span lookup widens, and 21 keeps later full pages
            // aligned to multiples of 7.
            if (it.list.size == pageSize){
                it.list.add(6, VideoListItemData())
                it.list.add(13, VideoListItemData())
                it.list.add(20, VideoListItemData())
            }
            // pageNo is read when the result arrives, so it decides between replacing and
            // appending.
            if (pageNo == 1) {
                videoListAdapter?.setData(it)
                videoListAdapter?.notifyDataSetChanged()
            } else {
                videoListAdapter?.addData(it)
                // The first new index is the adapter's list size after addData minus the added
                // count; for example 42 − 21 gives 21 when a second full page follows the first.
                val positionStart = videoListAdapter?.dataBean?.list?.size?.minus(it.list.size) ?: 0
                videoListAdapter?.notifyItemRangeInserted(positionStart, it.list.size)
            }

        }
        viewModel?.errorState?.observe(this@VideoListActivity) {
            LogUtil.d(TAG, "errorState: $it")
            // Only the list is requested here: a failed further page is asked for again next time.
            if (pageNo > 1) pageNo--
            ToastUtil.showMessage(it)
        }
        viewModel?.loadingState?.observe(this@VideoListActivity, Observer {
            when (it) {
                LoadingState.Loading -> {
                }
                LoadingState.Success, LoadingState.Error -> {
                }
            }
        })
    }

    override fun initData() {
        binding.topView.title.text = "全网短剧"
        videoListAdapter = VideoListAdapter(this@VideoListActivity)
        val layoutManager = GridLayoutManager(this@VideoListActivity, 2, GridLayoutManager.VERTICAL, false)
        // Positions 6, 13, 20, 27 … fill a whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 每7个项中的第7个项占据两列，其他项占据一列
                return if ((position + 1) % 7 == 0) 2 else 1
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = videoListAdapter
        binding.search.setOnClickListener {
            startActivity(Intent(this,VideoSearchActivity::class.java))
        }
        binding.history.setOnClickListener {
            startActivity(Intent(this,VideoHistoryActivity::class.java))
        }
        binding.vip.setOnClickListener {
            startActivity(Intent(this,VideoCollectActivity::class.java))
        }
        binding.refreshLayout.apply {
            // Setting pageNo to 1 makes the next result replace the list; finishRefresh runs right
            // away rather than after the data arrives.
            setOnRefreshListener {
                pageNo = 1
                viewModel?.getFindVideoList(pageNo,pageSize)
                it.finishRefresh()
            }
            // The increment comes first, so the request asks for the next page.
            setOnLoadMoreListener {
                pageNo++
                viewModel?.getFindVideoList(pageNo,pageSize)
                it.finishLoadMore()
            }
        }
        videoListAdapter?.setOnItemClickListener(object : VideoListAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int, videoBean: VideoListItemData) {
                val intent = Intent(this@VideoListActivity, VideoDetailsActivity::class.java)
                // With a null id no branch of the when below matches, so the details screen starts
                // without a videoId extra.
                val extra: Pair<String, Any?> = "videoId" to videoBean.id
                val (key, value) = extra
                // Put the extra with the overload matching its runtime type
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
                startActivity(intent)
            }

            // Fills the container the adapter passes in with a native ad, tagged with the
            // video-list trigger and this user's short-video VIP status.
            override fun addAdsView(adsView: ViewGroup) {
                AdShowManager.showNativeAd(
                    this@VideoListActivity,
                    adsView,
                    object :
                        NativeAdStateDelegate(
                            viewModel = adsViewModel,
                            triggerPoint = AdTrigger.VIDEO_LIST_NATIVE.value
                        ) {},
                    isVip = App.isShortVideoVip()
                )
            }
        })
        binding.classicsHeader.setEnableLastTime(false)
        // Runs after the adapter is attached, with pageNo still 1, so this first result replaces
        // the empty list.
        viewModel?.getFindVideoList(pageNo,pageSize)
    }
}
