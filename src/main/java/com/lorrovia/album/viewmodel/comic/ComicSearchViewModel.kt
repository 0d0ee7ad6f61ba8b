/*
 * Serves comic search with two independent ComicRepository requests: the hot-search ranking, which
 * takes no input, and the results for a keyword. Each answer overwrites its own LiveData, so
 * observers see only the latest call.
 */
package com.lorrovia.album.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.data.model.remote.SearchHotListData
import com.lorrovia.album.data.repository.ComicRepository

/** 漫画搜索：热搜榜与搜索结果 */
class ComicSearchViewModel : BaseViewModel() {
    private val repository by lazy { ComicRepository() }
    val homeSearchRankingResult = MutableLiveData<MutableList<SearchHotListData>>()
    val homeComicSearchResult = MutableLiveData<List<ComicData>>()

    fun getHomeSearchRanking() {
        launchRequest({ homeSearchRankingResult.value = repository.homeSearchRanking() })
    }

    fun getHomeComicSearch(keyword: String) {
        launchRequest({ homeComicSearchResult.value = repository.homeComicSearch(keyword) })
    }
}
