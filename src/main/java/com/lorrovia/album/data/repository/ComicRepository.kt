/*
 * Exposes the comic endpoints: home lists and banners, search, ranking, the shelf, click and
 * reading records, ad callbacks and extra-ad chapter unlocks. Each public method builds its
 * request object and hands a lambda to the private api helper. That lambda runs with
 * ComicApiService as its receiver, and call unwraps the Response<BaseResponse<T>> into T. Each
 * result type is therefore inferred from the matching service method.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.*
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.BaseResponse
import retrofit2.Response

/** 漫画数据仓库 */
class ComicRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(ComicApiService::class.java) }

    /**
     * The receiver lambda lets each method name the service member directly, as in api {
     * homeSearchRanking() }. The generic T ties the helper's return type to the BaseResponse
     * payload of that endpoint.
     */
    private suspend fun <T> api(block: suspend ComicApiService.() -> Response<BaseResponse<T>>): T = call { apiService.block() }

    suspend fun homeList(type: String, pageNo: Int, pageSize: Int) = api { homeList(ComicListRequest(type, pageNo, pageSize)) }
    /**
     * Banners always request page 1 with a page size of 10, whatever the caller's paging is.
     */
    suspend fun bannerList(type: String) = api { bannerList(ComicListRequest(type, 1, 10)) }
    suspend fun homeSearchRanking() = api { homeSearchRanking() }
    suspend fun homeComicSearch(keyword: String) = api { homeComicSearch(ComicSearchRequest(keyword)) }
    suspend fun mangaRanking(pageNo: Int, pageSize: Int, type: String, sort: String) =
        api { mangaRanking(ComicRankingRequest(pageNo, pageSize, type, sort)) }
    suspend fun findComicShelf(pageNo: Int, pageSize: Int) = api { findComicShelf(BookPageRequest(pageNo, pageSize)) }
    suspend fun userClicksOnComic(comicId: String, clickSource: String) = api { userClicksOnComic(UserClicksOnComicRequest(comicId, clickSource)) }
    /**
     * number is passed through unchanged; ComicDetailsActivity sends the chapter's 1-based list
     * position.
     */
    suspend fun userReadingRecordStart(chapterId: String, number: Int) = api { userReadingRecordStart(UserReadingRecordStartRequest(chapterId, number)) }
    suspend fun serverCallback(comicId: String, chapterId: String, ecpm: String, source: String) =
        api { serverCallback(ServerCallbackRequest(comicId, chapterId, ecpm, source)) }
    suspend fun menberUserClicksOnChapter(memberId: String, chapterId: String, type: String) =
        api { menberUserClicksOnChapter(MenberUserClicksOnChapterRequest(memberId, chapterId, type)) }
    /**
     * chapterUnlockExtraAdStart and chapterUnlockExtraAdComplete form a pair. Start takes numeric
     * Long ids, and complete takes back a taskToken as a String.
     */
    suspend fun chapterUnlockExtraAdStart(comicId: Long, chapterId: Long) = api { chapterUnlockExtraAdStart(ChapterUnlockExtraAdStartRequest(comicId, chapterId)) }
    suspend fun chapterUnlockExtraAdComplete(taskToken: String) = api { chapterUnlockExtraAdComplete(ChapterUnlockExtraAdCompleteRequest(taskToken)) }
}
