/*
 * Shows the user's collected videos in a three-column grid, loaded ten at a time through
 * VideoCollectViewModel, and lets a row be swiped open to delete it. The refresh and load-more
 * listeners set pageNo and then request a page. The list observer reads that same pageNo to choose
 * between replacing the list and appending to it, so pageNo must change before each request. A
 * delete saves the swiped row in deletePosition, and the delete observer removes that row once the
 * view model reports "true". setBg shows an empty-state image whenever the loaded list has no
 * rows.
 */
package com.lorrovia.album.ui.activity.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.databinding.ActivityVideoCollectBinding
import com.lorrovia.album.ui.adapter.video.VideoGridAdapter
import com.lorrovia.album.viewmodel.video.VideoCollectViewModel
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import java.io.Serializable

class VideoCollectActivity : BaseActivity<ActivityVideoCollectBinding, VideoCollectViewModel>() {
    private val TAG = "VideoCollectActivity"

    private var videoListAdapter: VideoGridAdapter? = null

    /**
     * Page most recently requested, starting at 1; the list observer reads it to decide whether to
     * replace or append.
     */
    private var pageNo = 1
    val pageSize = 10

    override fun getViewBinding(): ActivityVideoCollectBinding =
        ActivityVideoCollectBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VideoCollectViewModel> = VideoCollectViewModel::class.java

    override fun initObserver() {
        viewModel.videoTotalListResult.observe(this) {
            // A result that arrives while pageNo is 1 (first load or pull-to-refresh) replaces the
            // whole list and redraws every row, while any later page is appended.
            if (pageNo == 1) {
                videoListAdapter?.setData(it!!)
                videoListAdapter?.notifyDataSetChanged()
            } else {
                videoListAdapter?.addData(it!!)

                videoListAdapter?.apply {
                    // The page's rows are inserted after those shown: a page of 4 after 10 items
                    // inserts rows 10 to 13. With no list, start is 0.
                    val start = dataBean?.list?.let { list -> list.size - it!!.list.size } ?: 0
                    notifyItemRangeInserted(start, it!!.list.size)
                }
            }
            // Runs after both branches so the empty image follows the new row count.
            setBg()
        }

        viewModel.videoDeleteFavoritesResult.observe(this) {
            // Only the exact string "true" removes a row; any other result leaves the list
            // untouched.
            if (it == "true") {
                // Removal and notifyItemRemoved use the same saved index, so the rows below it
                // each move up one place.
                videoListAdapter?.dataBean?.list?.removeAt(deletePosition)
                videoListAdapter?.notifyItemRemoved(deletePosition)
                setBg()
            }
        }

        // Errors are only logged and shown as a message here; pageNo is not changed in this
        // observer.
        viewModel.errorState.observe(this) {
            LogUtil.d(TAG, "errorState: $it")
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

    /**
     * Index of the row whose delete was last requested. The menu click writes it and the delete
     * observer reads it, so a second swipe made before the first result arrives replaces it.
     */
    var deletePosition = 0

    override fun initData() {
        binding.topView.title.text = "我的收藏"

        videoListAdapter = VideoGridAdapter(this)
        // Three videos per grid row.
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = gridLayoutManager

        // 创建菜单：
        val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val width = resources.getDimensionPixelOffset(R.dimen.dp_100)

            // MATCH_PARENT 自适应高度，保持和Item一样高
            val height = ViewGroup.LayoutParams.MATCH_PARENT

            // Each row gets a single right-side delete item, dp_100 wide.
            val deleteItem: SwipeMenuItem = SwipeMenuItem(this@VideoCollectActivity)
                .setImage(R.mipmap.ic_launcher)
                .setText("删除")
                .setTextColor(Color.RED).setWidth(width).setHeight(height)
            rightMenu.addMenuItem(deleteItem)
        }

// 设置菜单创建器。
        binding.recyclerView.setSwipeMenuCreator(mSwipeMenuCreator)

// 设置菜单Item点击监听。
        binding.recyclerView.setSwipeMenuItemClickListener(SwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            // Saved before the request, because the result observer has no other way to know which
            // row to remove.
            deletePosition = menuBridge.adapterPosition

            // The id is sent inside square brackets, so an id of 42 goes out as "[42]".
            viewModel.videoDeleteFavorites("[${(videoListAdapter?.dataBean?.list?.get(menuBridge.adapterPosition) as VideoListItemData).id}]")
        })
        binding.recyclerView.adapter = videoListAdapter
        videoListAdapter!!.setOnItemClickListener(object : VideoGridAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, videoBean: VideoListItemData) {
                val context: Context = this@VideoCollectActivity
                val intent = Intent(context, VideoDetailsActivity::class.java)
                // putExtra has no overload that takes Any, so the id's runtime type picks one. A
                // null id, or an id of none of these types, adds no extra, but the details screen
                // still starts.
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
                // Going back to page 1 makes the observer replace the list instead of appending to
                // it.
                pageNo = 1
                viewModel.getFindVideoCollectList(pageNo, pageSize)
                // The refresh spinner is stopped at once, not when the data arrives.
                it.finishRefresh()
            }

            setOnLoadMoreListener {
                // Incremented before the request so the observer sees a page above 1 and appends;
                // a failed page is taken back so that the next load-more asks for it again.
                pageNo++
                viewModel.getFindVideoCollectList(pageNo, pageSize) {
                    pageNo--
                    ToastUtil.showMessage(it)
                }

                it.finishLoadMore()
            }

        }
        binding.classicsHeader.setEnableLastTime(false)
        // The first load at start-up asks for page 1.
        viewModel.getFindVideoCollectList(pageNo, pageSize)
    }

    /**
     * When rows exist, image resource 0 clears the background; with no rows, ic_empty is shown. A
     * null list leaves the image as it is.
     */
    private fun setBg() {
        videoListAdapter?.dataBean?.list?.let {
            if (it.size > 0) {
                binding.bgImg.setImageResource(0)
            } else {
                binding.bgImg.setImageResource(R.drawable.ic_empty)
            }
        }
    }
}
