/*
 * Feeds the short-drama screen with paged listings and name search from VideoRepository. The two
 * results live in separate LiveData, so a search does not overwrite the current page, and a new
 * page does not clear the search results.
 */
package com.lorrovia.album.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.data.model.remote.VideoTotalListData
import com.lorrovia.album.data.repository.VideoRepository

/**
 * 短剧列表与搜索 ViewModel
 */
class VideoListViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoTotalListResult = MutableLiveData<VideoTotalListData>()
    val videoSearchResult = MutableLiveData<List<VideoListItemData>>()

    fun getFindVideoList(pageNo: Int, pageSize: Int) {
        launchRequest({ videoTotalListResult.value = videoRepository.getFindVideoList(pageNo, pageSize) })
    }

    fun videoSearchFor(videoName: String) {
        launchRequest({ videoSearchResult.value = videoRepository.videoSearchFor(videoName) })
    }
}
