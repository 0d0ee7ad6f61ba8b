/*
 * Searches videos by the typed name and shows the results in a three-column grid; a tapped result
 * opens VideoDetailsActivity with its id under videoId. The search button trims the input and
 * calls videoSearchFor only when text remains. Each result replaces the adapter's data, and an
 * empty result also shows a not-found toast.
 */
package com.lorrovia.album.ui.activity.video

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.data.model.remote.VideoTotalListData
import com.lorrovia.album.databinding.ActivityVideoSearchBinding
import com.lorrovia.album.ui.adapter.video.VideoGridAdapter
import com.lorrovia.album.viewmodel.video.VideoListViewModel

/**
 * Searches videos by name through videoSearchFor; a result opens VideoDetailsActivity.
 */
class VideoSearchActivity : BaseActivity<ActivityVideoSearchBinding, VideoListViewModel>() {
    /**
     * Lazy, so it is built with this activity as its context when initData first uses it.
     */
    private val adapter by lazy { VideoGridAdapter(this) }

    override fun getViewBinding() = ActivityVideoSearchBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VideoListViewModel> = VideoListViewModel::class.java

    override fun initObserver() {
        viewModel.videoSearchResult.observe(this) {
            // The results are copied into a new mutable list before being wrapped, and the whole
            // grid is redrawn because the data is replaced.
            adapter.setData(VideoTotalListData(it.toMutableList()))
            adapter.notifyDataSetChanged()
            if (it.isEmpty()) ToastUtil.showMessage("没有找到相关视频")
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initData() {
        binding.topView.title.text = "搜索"
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : VideoGridAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, videoBean: VideoListItemData) {
                startActivity(Intent(this@VideoSearchActivity, VideoDetailsActivity::class.java).putExtra("videoId", videoBean.id))
            }
        })
    }

    override fun initClick() {
        binding.topView.back.setOnClickListener { finish() }
        binding.search.setOnClickListener {
            val text = binding.etSearch.text.toString().trim()
            // Input of only spaces counts as empty and sends no request.
            if (text.isEmpty()) ToastUtil.showMessage("请输入视频名称") else viewModel.videoSearchFor(text)
        }
    }
}
