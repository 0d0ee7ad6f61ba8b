/*
 * Retrofit suspend endpoints for novels. Most calls POST a body, but bookLovely and bookDetails
 * are GETs. bookDetails passes the novel id as the "id" query parameter. The book/ paths cover the
 * novel shelf and favourites, and the bookshelf/ paths cover the collect and history lists, each
 * with its own delete call.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.data.model.remote.NovelDetailsData
import com.lorrovia.album.data.model.remote.NovelListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Novels, their shelf and favourites, and the bookshelf tab's lists. */
interface NovelApiService {
    @POST("book/shelfList")
    suspend fun bookshelfList(@Body body: BookPageRequest): Response<BaseResponse<NovelListData>>

    @POST("book/favoriteList")
    suspend fun bookFavoriteList(@Body body: BookPageRequest): Response<BaseResponse<NovelListData>>

    @GET("book/lovely")
    suspend fun bookLovely(): Response<BaseResponse<List<NovelData>>>

    /**
     * Shares BookDelectFavoriteRequest with collectDelete and historyDelete, so only the path
     * decides which list loses items.
     */
    @POST("book/deleteFavorite")
    suspend fun bookDeleteFavorite(@Body body: BookDelectFavoriteRequest): Response<BaseResponse<String>>

    @GET("book/details")
    suspend fun bookDetails(@Query("id") id: String): Response<BaseResponse<NovelDetailsData>>

    @POST("bookshelf/collectList")
    suspend fun collectList(@Body body: BookPageRequest): Response<BaseResponse<NovelListData>>

    @POST("bookshelf/historyList")
    suspend fun historyList(@Body body: BookPageRequest): Response<BaseResponse<NovelListData>>

    @POST("bookshelf/collectDelete")
    suspend fun collectDelete(@Body body: BookDelectFavoriteRequest): Response<BaseResponse<String>>

    @POST("bookshelf/historyDelete")
    suspend fun historyDelete(@Body body: BookDelectFavoriteRequest): Response<BaseResponse<String>>
}
