package com.lorrovia.album.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.VideoData
import com.lorrovia.album.data.repository.VideoRepository

/**
 * 视频首页 ViewModel
 */
class VideoViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoHomeListResult = MutableLiveData<List<VideoData>>()

    /** Each call answers the next batch of the feed. */
    fun videoHomeList() {
        launchRequest({ videoHomeListResult.value = videoRepository.videoHomeList() })
    }

    /** Reports a video that failed to play, through the behaviour report. */
    fun resourceAnomaly(videoId: String, chapterId: String, type: String) {
        behaviorAdd(null, type, "resourceAnomaly", videoId, type, null, chapterId, null, "play error")
    }
}
