/*
 * Serves the picture section: pages of the board list and the images of one board, both from
 * YouliaoRepository into separate LiveData, so loading images does not replace the list.
 */
package com.lorrovia.album.viewmodel.picture

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.PictureDetailsListData
import com.lorrovia.album.data.model.remote.VideoPictureListData
import com.lorrovia.album.data.repository.YouliaoRepository

/** 图片版块列表与版块图片 */
class PictureDetailsViewModel : BaseViewModel() {
    private val repository by lazy { YouliaoRepository() }
    val pictureDetailsListResult = MutableLiveData<PictureDetailsListData>()
    val boardListResult = MutableLiveData<VideoPictureListData>()

    fun youliaoCoimgImages(mid: String) {
        launchRequest({ pictureDetailsListResult.value = repository.youliaoCoimgImages(mid) })
    }

    fun youliaoCoimgHome(pageNo: Int, pageSize: Int) {
        // Paging comes from the caller; the repository's third argument is fixed for this screen.
        launchRequest({ boardListResult.value = repository.youliaoCoimgHome(pageNo, pageSize, "") })
    }
}
