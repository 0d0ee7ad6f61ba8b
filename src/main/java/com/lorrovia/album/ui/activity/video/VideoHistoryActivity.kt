/*
 * Shows the user's viewing history in a three-column grid, loaded ten at a time through
 * VideoHistoryViewModel.findShelfList, with pull-to-refresh and load-more. Both listeners set
 * pageNo before they request a page. The list observer reads pageNo to replace the list on page 1
 * or to append any later page. An error reported by the view model steps pageNo back, and tapping
 * a video opens VideoDetailsActivity with its id.
 */
package com.lorrovia.album.ui.activity.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.databinding.ActivityVideoHistoryBinding
import com.lorrovia.album.ui.adapter.video.VideoGridAdapter
import com.lorrovia.album.viewmodel.video.VideoHistoryViewModel
import java.io.Serializable

class VideoHistoryActivity : BaseActivity<ActivityVideoHistoryBinding, VideoHistoryViewModel>() {
    private val TAG = "VideoHistoryActivity"

    private var videoListAdapter: VideoGridAdapter? = null

    /**
     * Shared by the refresh and load-more listeners, the list observer and the error observer, and
     * never set below 1.
     */
    private var pageNo = 1
    val pageSize = 10

    override fun getViewBinding(): ActivityVideoHistoryBinding =
        ActivityVideoHistoryBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VideoHistoryViewModel> = VideoHistoryViewModel::class.java

    override fun initObserver() {
        viewModel.videoTotalListResult.observe(this) {
            // On page 1 the whole list is replaced and every row redrawn; on later pages only the
            // new rows are announced.
            if (pageNo == 1) {
                videoListAdapter?.setData(it!!)
                videoListAdapter?.notifyDataSetChanged()
            } else {
                videoListAdapter?.addData(it!!)

                videoListAdapter?.apply {
                    // The page's rows are inserted after those shown: a page of 4 after 20 items
                    // inserts rows 20 to 23.
                    val start = dataBean?.list?.let { list -> list.size - it!!.list.size } ?: 0
                    notifyItemRangeInserted(start, it!!.list.size)
                }
            }
        }

        // Any error from the view model ends up here. If load-more has raised pageNo to 3, a
        // failure brings it back to 2, while a failed page 1 keeps it at 1.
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

    var favoritesId = 0

    override fun initData() {
        binding.topView.title.text = "历史记录"

        videoListAdapter = VideoGridAdapter(this)
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = gridLayoutManager

        binding.recyclerView.adapter = videoListAdapter
        videoListAdapter!!.setOnItemClickListener(object : VideoGridAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, videoBean: VideoListItemData) {
                val context: Context = this@VideoHistoryActivity
                val intent = Intent(context, VideoDetailsActivity::class.java)
                // The id's runtime type picks the putExtra overload. A null id, or an id of none
                // of these types, adds no extra, and the details screen opens anyway.
                when (val value: Any? = videoBean.id) {
                    is String -> intent.putExtra("videoId", value)
                    is Int -> intent.putExtra("videoId", value)
                    is Long -> intent.putExtra("videoId", value)
                    is Boolean -> intent.putExtra("videoId", value)
                    is Float -> intent.putExtra("videoId", value)
                    is Double -> intent.putExtra("videoId", value)
                    is Bundle -> intent.putExtra("videoId", value)
                    is Serializable -> intent.putExtra("videoId", value)
                }
                context.startActivity(intent)
            }
        })
        binding.refreshLayout.apply {

            setOnRefreshListener {
                // Resetting to 1 makes the observer replace the list instead of appending to it.
                pageNo = 1
                viewModel.findShelfList(pageNo, pageSize)
                // The spinner stops at once, not when the data arrives.
                it.finishRefresh()
            }

            setOnLoadMoreListener {
                // Raised before the request so that the observer appends the result; if the
                // request fails, the error observer lowers it again.
                pageNo++
                viewModel.findShelfList(pageNo, pageSize)

                it.finishLoadMore()
            }

        }
        binding.classicsHeader.setEnableLastTime(false)
        // The first load at start-up asks for page 1.
        viewModel.findShelfList(pageNo, pageSize)
    }


}
