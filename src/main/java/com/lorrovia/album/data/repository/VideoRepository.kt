/*
 * Wraps VideoApiService for the video screens: the home list, chapter ownership, favourites,
 * details and chapter paging, the find, collect and shelf lists, reading records, deleting
 * favourites and search by name. Each method builds its request and lets the inherited call helper
 * unwrap the response into the declared type. The service is created once, on first use.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.ClickVideoChapterRequest
import com.lorrovia.album.data.api.ClickVideoCollectRequest
import com.lorrovia.album.data.api.FindVideoListRequest
import com.lorrovia.album.data.api.UserByVideoChapterRequest
import com.lorrovia.album.data.api.UserVideoReadingRequest
import com.lorrovia.album.data.api.VideoApiService
import com.lorrovia.album.data.api.VideoDeleteFavoritesRequest
import com.lorrovia.album.data.api.VideoSearchForRequest
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.VideoData
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.data.model.remote.VideoDetailsChapterListData
import com.lorrovia.album.data.model.remote.VideoDetailsData
import com.lorrovia.album.data.model.remote.VideoTotalListData

/** 视频 数据仓库 */
class VideoRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(VideoApiService::class.java) }

    suspend fun videoHomeList(): List<VideoData> = call { apiService.videoHomeList() }

    /**
     * Both ids may be null and are forwarded as they are. The Boolean comes straight from the
     * server payload.
     */
    suspend fun userByVideoChapter(videoId: String?, chapterId: String?): Boolean =
        call { apiService.userByVideoChapter(UserByVideoChapterRequest(videoId, chapterId)) }

    suspend fun clickVideoCollect(videoId: String?): String =
        call { apiService.clickVideoCollect(ClickVideoCollectRequest(videoId)) }

    /**
     * Video details reuse ClickVideoCollectRequest, the same body as collecting, because both only
     * carry the video id.
     */
    suspend fun clickVideo(videoId: String?): VideoDetailsData =
        call { apiService.clickVideo(ClickVideoCollectRequest(videoId)) }

    suspend fun clickVideoChapter(videoId: String?, pageNo: Int, pageSize: Int): VideoDetailsChapterListData =
        call { apiService.clickVideoChapter(ClickVideoChapterRequest(videoId, pageNo, pageSize)) }

    /**
     * The find list, collect list and shelf list all send the same FindVideoListRequest paging
     * body and differ only by endpoint.
     */
    suspend fun getFindVideoList(pageNo: Int, pageSize: Int): VideoTotalListData =
        call { apiService.getFindVideoList(FindVideoListRequest(pageNo, pageSize)) }

    suspend fun getFindVideoCollectList(pageNo: Int, pageSize: Int): VideoTotalListData =
        call { apiService.getFindVideoCollectList(FindVideoListRequest(pageNo, pageSize)) }

    suspend fun findShelfList(pageNo: Int, pageSize: Int): VideoTotalListData =
        call { apiService.findShelfList(FindVideoListRequest(pageNo, pageSize)) }

    /**
     * Reading-record start and end are separate calls. End needs a recordsId that the caller must
     * keep and pass back itself.
     */
    suspend fun userVideoReadingRecordStart(videoId: String?): String =
        call { apiService.userVideoReadingRecordStart(ClickVideoCollectRequest(videoId)) }

    suspend fun userVideoReadingRecordEnd(recordsId: String): String =
        call { apiService.userVideoReadingRecordEnd(UserVideoReadingRequest(recordsId)) }

    /** bookIdList is the id list as text, e.g. "[42]". */
    suspend fun videoDeleteFavorites(bookIdList: String): String =
        call { apiService.videoDeleteFavorites(VideoDeleteFavoritesRequest(bookIdList)) }

    /**
     * Search sends only the name text and returns the matching items as a plain list, with no
     * paging.
     */
    suspend fun videoSearchFor(videoName: String): List<VideoListItemData> =
        call { apiService.videoSearchFor(VideoSearchForRequest(videoName)) }
}
