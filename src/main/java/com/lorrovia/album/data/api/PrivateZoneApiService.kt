/*
 * Retrofit suspend POST endpoints with no body: one returns the user's layer as a String, the
 * other the list of packages.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.MemberPackageVO
import retrofit2.Response
import retrofit2.http.POST

/** 隐区：用户分层与会员套餐 */
interface PrivateZoneApiService {
    /** 分层：HIGH_VALUE、LOW_VALUE、RISK */
    @POST("user/privateZoneLayer")
    suspend fun privateZoneLayer(): Response<BaseResponse<String>>

    @POST("vip/privateZone/packages")
    suspend fun packages(): Response<BaseResponse<List<MemberPackageVO>>>
}
