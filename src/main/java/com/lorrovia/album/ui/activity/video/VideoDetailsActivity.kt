/*
 * Requests one video's details by the videoId extra, shows its name and intro, and puts a
 * VideoPlayFragment for it in the container, starting playback at once. The collect button sends
 * the same id to clickVideoCollect, and any collectResult shows a saved toast.
 */
package com.lorrovia.album.ui.activity.video

import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.VideoData
import com.lorrovia.album.databinding.ActivityVideoDetailsBinding
import com.lorrovia.album.ui.fragment.video.VideoPlayFragment
import com.lorrovia.album.viewmodel.video.VideoDetailsViewModel

/**
 * Shows the video named by the "videoId" extra (from clickVideo) and plays its first chapter.
 */
class VideoDetailsActivity : BaseActivity<ActivityVideoDetailsBinding, VideoDetailsViewModel>() {
    /**
     * Read lazily from the intent and null when the extra is absent; the same value goes to both
     * requests.
     */
    private val videoId by lazy { intent.getStringExtra("videoId") }

    override fun getViewBinding() = ActivityVideoDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<VideoDetailsViewModel> = VideoDetailsViewModel::class.java

    override fun initObserver() {
        viewModel.videoDetailsResult.observe(this) {
            binding.topView.title.text = it.videoName
            binding.tvIntro.text = it.intro
            val player = VideoPlayFragment.newInstance(0, VideoData(it.id, it.chapterId, it.videoName, videoUrl = it.videoUrl))
            // commitNow runs the replace synchronously, so the fragment is attached before setPlay
            // is called; each later details result swaps in a new player.
            supportFragmentManager.beginTransaction().replace(binding.container.id, player).commitNow()
            player.setPlay()
        }
        viewModel.collectResult.observe(this) { ToastUtil.showMessage("已收藏") }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.topView.back.setOnClickListener { finish() }
        binding.collect.setOnClickListener { viewModel.clickVideoCollect(videoId) }
    }

    override fun initData() {
        viewModel.clickVideo(videoId)
    }
}
