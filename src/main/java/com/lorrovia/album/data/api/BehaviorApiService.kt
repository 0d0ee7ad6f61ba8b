/*
 * Posts one behaviour record; because it returns Response, an HTTP error code does not throw and
 * the caller must check it.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface BehaviorApiService {
    /** 新增行为上报 */
    @POST("behavior/add")
    suspend fun behaviorAdd(@Body request: BehaviorRequest): Response<BaseResponse<String>>
}
