/*
 * Retrofit suspend POST endpoints for teen mode: a content list, a paged list by name, and setting
 * and checking a password, which return Boolean results.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.TeenagerDetailsData
import com.lorrovia.album.data.model.remote.TeenagerMainData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** 青少年模式 */
interface TeenagerApiService {
    @POST("teenager/list")
    suspend fun teenagerList(): Response<BaseResponse<List<TeenagerMainData>>>

    /**
     * Pages by a name; the items come back inside TeenagerDetailsData.list.
     */
    @POST("teenager/pageByName")
    suspend fun teenagerPageByName(@Body body: TeenagerPageByNameRequest): Response<BaseResponse<TeenagerDetailsData>>

    @POST("teenager/setPwd")
    suspend fun setPwd(@Body body: SetPwdRequest): Response<BaseResponse<Boolean>>

    @POST("teenager/verificationCode")
    suspend fun verificationCode(@Body body: VerificationCodeRequest): Response<BaseResponse<Boolean>>
}
