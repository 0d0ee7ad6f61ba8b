/*
 * Lists the user's video favourites page by page and deletes favourites, both through
 * VideoRepository.
 */
package com.lorrovia.album.viewmodel.video

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.VideoTotalListData
import com.lorrovia.album.data.repository.VideoRepository

/**
 * 视频收藏 ViewModel
 */
class VideoCollectViewModel : BaseViewModel() {
    private val videoRepository by lazy { VideoRepository() }

    val videoTotalListResult = MutableLiveData<VideoTotalListData>()
    val videoDeleteFavoritesResult = MutableLiveData<String>()

    fun getFindVideoCollectList(pageNo: Int, pageSize: Int, onError: ((String) -> Unit)? = null) {
        // onError, null by default, is launchRequest's second argument.
        launchRequest({ videoTotalListResult.value = videoRepository.getFindVideoCollectList(pageNo, pageSize) }, onError)
    }

    /** The answer "true" means the favourite is gone. */
    fun videoDeleteFavorites(bookIdList: String) {
        // bookIdList reaches the repository as one string, and the answer is published unchanged.
        launchRequest({ videoDeleteFavoritesResult.value = videoRepository.videoDeleteFavorites(bookIdList) })
    }
}
