package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.*
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.BaseResponse
import retrofit2.Response

/** 漫画数据仓库 */
class ComicRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(ComicApiService::class.java) }

    private suspend fun <T> call(block: suspend ComicApiService.() -> Response<BaseResponse<T>>): T {
        val result = handleResult(requestIO { apiService.block() })
        return checkResponse(result.code(), result.message(), result.body())
    }

    suspend fun homeList(type: String, pageNo: Int, pageSize: Int) = call { homeList(ComicListRequest(type, pageNo, pageSize)) }
    suspend fun bannerList(type: String) = call { bannerList(ComicListRequest(type, 1, 10)) }
    suspend fun homeSearchRanking() = call { homeSearchRanking() }
    suspend fun homeComicSearch(keyword: String) = call { homeComicSearch(ComicSearchRequest(keyword)) }
    suspend fun mangaRanking(pageNo: Int, pageSize: Int, type: String, sort: String) =
        call { mangaRanking(ComicRankingRequest(pageNo, pageSize, type, sort)) }
    suspend fun findComicShelf(pageNo: Int, pageSize: Int) = call { findComicShelf(BookPageRequest(pageNo, pageSize)) }
    suspend fun userClicksOnComic(comicId: String, clickSource: String) = call { userClicksOnComic(UserClicksOnComicRequest(comicId, clickSource)) }
    suspend fun userReadingRecordStart(chapterId: String, number: Int) = call { userReadingRecordStart(UserReadingRecordStartRequest(chapterId, number)) }
    suspend fun serverCallback(comicId: String, chapterId: String, ecpm: String, source: String) =
        call { serverCallback(ServerCallbackRequest(comicId, chapterId, ecpm, source)) }
    suspend fun menberUserClicksOnChapter(memberId: String, chapterId: String, type: String) =
        call { menberUserClicksOnChapter(MenberUserClicksOnChapterRequest(memberId, chapterId, type)) }
    suspend fun chapterUnlockExtraAdStart(comicId: Long, chapterId: Long) = call { chapterUnlockExtraAdStart(ChapterUnlockExtraAdStartRequest(comicId, chapterId)) }
    suspend fun chapterUnlockExtraAdComplete(taskToken: String) = call { chapterUnlockExtraAdComplete(ChapterUnlockExtraAdCompleteRequest(taskToken)) }
}
