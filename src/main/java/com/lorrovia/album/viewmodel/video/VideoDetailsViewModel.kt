/*
 * Loads a video's details and toggles its collection through VideoRepository, each result in its
 * own LiveData.
 */
package com.lorrovia.album.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.VideoDetailsData
import com.lorrovia.album.data.repository.VideoRepository

/**
 * 视频详情 ViewModel
 */
class VideoDetailsViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoDetailsResult = MutableLiveData<VideoDetailsData>()
    val collectResult = MutableLiveData<String>()

    /**
     * videoId may be null and is passed on unchecked; the same holds for clickVideoCollect.
     */
    fun clickVideo(videoId: String?) {
        launchRequest({ videoDetailsResult.value = videoRepository.clickVideo(videoId) })
    }

    fun clickVideoCollect(videoId: String?) {
        launchRequest({ collectResult.value = videoRepository.clickVideoCollect(videoId) })
    }
}
