/*
 * Loads pages of the comic reading history and records a click on a comic. The shelf page and the
 * returned comic details go to separate LiveData.
 */
package com.lorrovia.album.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.ComicBookshelfData
import com.lorrovia.album.data.model.remote.ComicDetailsData
import com.lorrovia.album.data.repository.ComicRepository

/** 漫画阅读历史 */
class ComicBookshelfViewModel : BaseViewModel() {
    private val repository by lazy { ComicRepository() }
    val comicBookshelfResult = MutableLiveData<ComicBookshelfData>()
    val comicDetailsResult = MutableLiveData<ComicDetailsData>()

    fun getComicFindComicShelf(pageNo: Int, pageSize: Int, onError: ((String) -> Unit)? = null) {
        // onError, null by default, is handed to launchRequest as its second argument; pageNo and
        // pageSize come from the caller.
        launchRequest({ comicBookshelfResult.value = repository.findComicShelf(pageNo, pageSize) }, onError)
    }

    /** 记录点击，返回的详情用于打开详情页 */
    fun getComicUserClicksOnComic(comicId: String, clickSource: String) {
        launchRequest({ comicDetailsResult.value = repository.userClicksOnComic(comicId, clickSource) })
    }
}
