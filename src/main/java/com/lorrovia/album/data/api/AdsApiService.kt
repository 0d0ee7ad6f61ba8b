/*
 * Retrofit suspend endpoint that POSTs one ad behaviour record as a Gson body; the server's answer
 * is a Boolean inside BaseResponse.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AdsApiService {
    /** 广告行为上报 */
    @POST("ad/behavior")
    suspend fun uploadAdBehavior(@Body request: AdBehaviorRequest): Response<BaseResponse<Boolean>>
}
