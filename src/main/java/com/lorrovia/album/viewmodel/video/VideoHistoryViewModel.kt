/*
 * Loads the video watch history one page at a time from VideoRepository into videoTotalListResult;
 * the caller owns pageNo and pageSize, and each answer replaces the last.
 */
package com.lorrovia.album.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.VideoTotalListData
import com.lorrovia.album.data.repository.VideoRepository

/**
 * 观看历史 ViewModel
 */
class VideoHistoryViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoTotalListResult = MutableLiveData<VideoTotalListData>()

    fun findShelfList(pageNo: Int, pageSize: Int) {
        launchRequest({ videoTotalListResult.value = videoRepository.findShelfList(pageNo, pageSize) })
    }
}
