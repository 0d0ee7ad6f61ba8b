/*
 * Retrofit suspend POST endpoints for profile edits, phone unbinding and refunds. The refund calls
 * return the same types that AppDataManager caches through setRefundConfig and setRefundPreview.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.RefundConfigData
import com.lorrovia.album.data.model.remote.RefundPreviewData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** 我的：资料修改、解绑手机、退款配置与预览 */
interface MineApiService {
    @POST("user/updateUserInfo")
    suspend fun updateUserInfo(@Body body: UpdateUserInfoRequest): Response<BaseResponse<Boolean>>

    @POST("user/unbindPhone")
    suspend fun unbindPhone(): Response<BaseResponse<Boolean>>

    @POST("refund/config")
    suspend fun refundConfig(): Response<BaseResponse<RefundConfigData>>

    /**
     * Asks for the refund preview of one order, named by orderId.
     */
    @POST("refund/preview")
    suspend fun refundPreview(@Body body: RefundPreviewRequest): Response<BaseResponse<RefundPreviewData>>
}
