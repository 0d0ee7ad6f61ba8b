/*
 * Backs the novel favourites screen with pages of favourites, the bookLovely list and deletion of
 * favourites. Each comes from NovelRepository under launchRequest into its own LiveData.
 */
package com.lorrovia.album.viewmodel.novel

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.data.model.remote.NovelListData
import com.lorrovia.album.data.repository.NovelRepository

/** 小说收藏 */
class CollectViewModel : BaseViewModel() {
    private val repository by lazy { NovelRepository() }
    val bookFavoriteListResult = MutableLiveData<NovelListData>()
    val bookLovelyResult = MutableLiveData<List<NovelData>>()
    val bookDeleteFavoriteResult = MutableLiveData<String>()

    fun bookFavoriteList(pageNo: Int, pageSize: Int, onError: ((String) -> Unit)? = null) {
        // A non-null onError goes to launchRequest as its second argument; bookLovely and
        // bookDeleteFavorite pass none.
        launchRequest({ bookFavoriteListResult.value = repository.bookFavoriteList(pageNo, pageSize) }, onError)
    }

    fun bookLovely() {
        launchRequest({ bookLovelyResult.value = repository.bookLovely() })
    }

    /** ids is the id list's text, e.g. "[3, 7]". */
    fun bookDeleteFavorite(ids: String) {
        launchRequest({ bookDeleteFavoriteResult.value = repository.bookDeleteFavorite(ids) })
    }
}
