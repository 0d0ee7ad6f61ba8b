/*
 * Retrofit suspend POST endpoints for member works, equities and cosmetic assets. Each sends one
 * Gson body and returns the raw Response around BaseResponse. drawEquities and useToAsset report
 * their outcome as a Boolean payload.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.EquitiesListData
import com.lorrovia.album.data.model.remote.MemberComicListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** 会员权益与资产接口 */
interface MemberApiService {
    @POST("member/memberComicList")
    suspend fun memberComicList(@Body body: MemberComicListRequest): Response<BaseResponse<List<MemberComicListData>>>

    @POST("member/equitiesList")
    suspend fun equitiesList(@Body body: MemberListRequest): Response<BaseResponse<List<EquitiesListData>>>

    @POST("member/assetList")
    suspend fun assetList(@Body body: AssetListRequest): Response<BaseResponse<List<AssetListData>>>

    @POST("member/drawEquities")
    suspend fun drawEquities(@Body body: DrawEquitiesRequest): Response<BaseResponse<Boolean>>

    /**
     * Names the user, asset and equity type to use; every field may be null in the body.
     */
    @POST("member/useToAsset")
    suspend fun useToAsset(@Body body: UseToAssetRequest): Response<BaseResponse<Boolean>>
}
