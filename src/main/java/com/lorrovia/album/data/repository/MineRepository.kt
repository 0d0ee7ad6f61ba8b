/*
 * Handles the profile and refund calls on MineApiService: updating nickname and sex, unbinding the
 * phone, and fetching the refund config and a refund preview for an order. Each method declares
 * its result type, and the inherited call helper must produce that type from the service response.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.MineApiService
import com.lorrovia.album.data.api.RefundPreviewRequest
import com.lorrovia.album.data.api.UpdateUserInfoRequest
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.RefundConfigData
import com.lorrovia.album.data.model.remote.RefundPreviewData

/** 我的 数据仓库 */
class MineRepository : BaseRepository() {
    private val mineService by lazy { RetrofitConfig.createService(MineApiService::class.java) }

    /**
     * The Boolean return is declared explicitly, so the service's BaseResponse payload for this
     * endpoint must be Boolean.
     */
    suspend fun updateUserInfo(nickname: String, sex: String): Boolean = call { mineService.updateUserInfo(UpdateUserInfoRequest(nickname, sex)) }

    suspend fun unbindPhone(): Boolean = call { mineService.unbindPhone() }

    suspend fun refundConfig(): RefundConfigData = call { mineService.refundConfig() }

    suspend fun refundPreview(orderId: String): RefundPreviewData = call { mineService.refundPreview(RefundPreviewRequest(orderId)) }
}
