/*
 * Loads one page of the comic ranking for a type and sort order from ComicRepository and publishes
 * it, possibly null, in comicMangaRankingResult; each call overwrites the last value.
 */
package com.lorrovia.album.viewmodel.comic

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.data.repository.ComicRepository

/** 漫画排行榜 */
class ComicRankingViewModel : BaseViewModel() {
    private val repository by lazy { ComicRepository() }
    val comicMangaRankingResult = MutableLiveData<List<ComicData>?>()

    fun getComicMangeRanking(pageNo: Int, pageSize: Int, type: String, sort: String) {
        launchRequest({ comicMangaRankingResult.value = repository.mangaRanking(pageNo, pageSize, type, sort) })
    }
}
