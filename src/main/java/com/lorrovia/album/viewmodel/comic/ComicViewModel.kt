/*
 * Feeds a home tab with a page of comics for a type and the banners for the same type. Each comes
 * from ComicRepository under launchRequest into its own LiveData, and the two calls share no
 * state.
 */
package com.lorrovia.album.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.BannerData
import com.lorrovia.album.data.model.remote.ComicListData
import com.lorrovia.album.data.repository.ComicRepository

/** 首页标签页：漫画列表与横幅 */
class ComicViewModel : BaseViewModel() {
    private val repository by lazy { ComicRepository() }
    val comicListResult = MutableLiveData<ComicListData>()
    val bannerResult = MutableLiveData<List<BannerData>>()

    fun homeList(type: String, pageNo: Int, pageSize: Int) {
        launchRequest({ comicListResult.value = repository.homeList(type, pageNo, pageSize) })
    }

    fun bannerList(type: String) {
        launchRequest({ bannerResult.value = repository.bannerList(type) })
    }
}
