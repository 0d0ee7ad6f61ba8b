/*
 * Retrofit interface for the video endpoints, where every method is a suspend POST to a path
 * resolved against the base URL of the Retrofit instance that builds it, and any body is
 * serialized by that instance's converter. Each call returns a Response wrapping BaseResponse, so
 * an HTTP error status comes back as a non-successful Response rather than an exception, while a
 * transport failure throws out of the suspend call. ClickVideoCollectRequest is the body for the
 * collect, details and record-start calls, and FindVideoListRequest for all three list calls.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.VideoData
import com.lorrovia.album.data.model.remote.VideoListItemData
import com.lorrovia.album.data.model.remote.VideoDetailsChapterListData
import com.lorrovia.album.data.model.remote.VideoDetailsData
import com.lorrovia.album.data.model.remote.VideoTotalListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface VideoApiService {

    /**
     * 视频首页
     */
    @POST("video/videoHome")
    suspend fun videoHomeList(): Response<BaseResponse<List<VideoData>>>

    /**
     * Sends a UserByVideoChapterRequest and gets back a Boolean inside BaseResponse, whose meaning
     * is set only by the server's reply.
     */
    @POST("video/userByVideoChapter")
    suspend fun userByVideoChapter(
        @Body userByVideoChapterRequest: UserByVideoChapterRequest
    ): Response<BaseResponse<Boolean>>

    /**
     * 视频收藏
     */
    @POST("video/clickVideoCollect")
    suspend fun clickVideoCollect(
        @Body clickVideoCollectRequest: ClickVideoCollectRequest
    ): Response<BaseResponse<String>>

    /**
     * 视频详情
     */
    @POST("video/clickVideo")
    suspend fun clickVideo(
        @Body clickVideoCollectRequest: ClickVideoCollectRequest
    ): Response<BaseResponse<VideoDetailsData>>

    /**
     * 视频章节列表
     */
    @POST("video/clickVideoChapter")
    suspend fun clickVideoChapter(
        @Body clickVideoChapterRequest: ClickVideoChapterRequest
    ): Response<BaseResponse<VideoDetailsChapterListData>>

    /**
     * 获取视频列表
     */
    @POST("video/findVideoList")
    suspend fun getFindVideoList(
        @Body findVideoListRequest: FindVideoListRequest
    ): Response<BaseResponse<VideoTotalListData>>

    /**
     * 视频收藏列表
     */
    @POST("video/findVideoCollectList")
    suspend fun getFindVideoCollectList(
        @Body findVideoListRequest: FindVideoListRequest
    ): Response<BaseResponse<VideoTotalListData>>

    /**
     * 视频书架列表
     */
    @POST("video/findShelfList")
    suspend fun findShelfList(
        @Body findVideoListRequest: FindVideoListRequest
    ): Response<BaseResponse<VideoTotalListData>>

    /**
     * 视频观看记录结束
     */
    @POST("video/userVideoReadingRecordEnd")
    suspend fun userVideoReadingRecordEnd(
        @Body userVideoReadingRequest: UserVideoReadingRequest
    ): Response<BaseResponse<String>>

    /**
     * Reuses the ClickVideoCollectRequest body of the collect and details calls and returns a
     * String payload, while the matching end call instead takes a UserVideoReadingRequest holding
     * a recordsId string.
     */
    @POST("video/userVideoReadingRecordStart")
    suspend fun userVideoReadingRecordStart(
        @Body clickVideoCollectRequest: ClickVideoCollectRequest
    ): Response<BaseResponse<String>>

    /**
     * The body's bookIdList is a single String, not a list type, so any number of ids has to be
     * packed into that one string in whatever form the server accepts.
     */
    @POST("video/videoDeleteFavorites")
    suspend fun videoDeleteFavorites(
        @Body videoDeleteFavoritesRequest: VideoDeleteFavoritesRequest
    ): Response<BaseResponse<String>>

    /**
     * 视频搜索
     */
    @POST("video/videoSearchFor")
    suspend fun videoSearchFor(
        @Body videoSearchForRequest: VideoSearchForRequest
    ): Response<BaseResponse<List<VideoListItemData>>>
}
