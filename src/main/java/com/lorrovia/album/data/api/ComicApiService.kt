/*
 * Retrofit suspend endpoints for the comic section: home lists and banners, search and rankings,
 * the reading shelf, comic details and chapter unlocking. Every call is a POST, and all but
 * homeSearchRanking send a Gson body. Each returns the raw Response around BaseResponse. A non-2xx
 * status therefore does not throw, and callers must check both the HTTP status and
 * BaseResponse.code, which is 200 on success.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BannerData
import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.ComicBookshelfData
import com.lorrovia.album.data.model.remote.ComicData
import com.lorrovia.album.data.model.remote.ComicDetailsData
import com.lorrovia.album.data.model.remote.ComicListData
import com.lorrovia.album.data.model.remote.SearchHotListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** 漫画接口 */
interface ComicApiService {
    @POST("comic/homeList")
    suspend fun homeList(@Body body: ComicListRequest): Response<BaseResponse<ComicListData>>

    /**
     * Takes the same ComicListRequest as homeList, so a label name selects which banners come
     * back.
     */
    @POST("comic/bannerList")
    suspend fun bannerList(@Body body: ComicListRequest): Response<BaseResponse<List<BannerData>>>

    @POST("comic/homeSearchRanking")
    suspend fun homeSearchRanking(): Response<BaseResponse<MutableList<SearchHotListData>>>

    /**
     * Returns a bare list with no paging fields, unlike the ComicListData wrapper from homeList.
     */
    @POST("comic/homeComicSearch")
    suspend fun homeComicSearch(@Body body: ComicSearchRequest): Response<BaseResponse<List<ComicData>>>

    @POST("comic/mangaRanking")
    suspend fun mangaRanking(@Body body: ComicRankingRequest): Response<BaseResponse<List<ComicData>>>

    /**
     * Reuses BookPageRequest for paging; each history item carries the name of the chapter last
     * read.
     */
    @POST("comic/findComicShelf")
    suspend fun findComicShelf(@Body body: BookPageRequest): Response<BaseResponse<ComicBookshelfData>>

    /** 记录点击并返回详情 */
    @POST("comic/userClicksOnComic")
    suspend fun userClicksOnComic(@Body body: UserClicksOnComicRequest): Response<BaseResponse<ComicDetailsData>>

    @POST("comic/userReadingRecordStart")
    suspend fun userReadingRecordStart(@Body body: UserReadingRecordStartRequest): Response<BaseResponse<String>>

    @POST("comic/serverCallback")
    suspend fun serverCallback(@Body body: ServerCallbackRequest): Response<BaseResponse<String>>

    @POST("comic/menberUserClicksOnChapter")
    suspend fun menberUserClicksOnChapter(@Body body: MenberUserClicksOnChapterRequest): Response<BaseResponse<String>>

    /** 返回 taskToken */
    @POST("comic/chapterUnlockExtraAdStart")
    suspend fun chapterUnlockExtraAdStart(@Body body: ChapterUnlockExtraAdStartRequest): Response<BaseResponse<String>>

    @POST("comic/chapterUnlockExtraAdComplete")
    suspend fun chapterUnlockExtraAdComplete(@Body body: ChapterUnlockExtraAdCompleteRequest): Response<BaseResponse<String>>
}
