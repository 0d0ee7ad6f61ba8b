package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.MineApiService
import com.lorrovia.album.data.api.RefundPreviewRequest
import com.lorrovia.album.data.api.UpdateUserInfoRequest
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.RefundConfigData
import com.lorrovia.album.data.model.remote.RefundPreviewData

/**
 * 我的 数据仓库
 */
class MineRepository : BaseRepository() {
    private val mineService by lazy { RetrofitConfig.createService(MineApiService::class.java) }

    suspend fun updateUserInfo(nickname: String, sex: String): Boolean {
        val response = handleResult(requestIO { mineService.updateUserInfo(UpdateUserInfoRequest(nickname, sex)) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun unbindPhone(): Boolean {
        val response = handleResult(requestIO { mineService.unbindPhone() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun refundConfig(): RefundConfigData {
        val response = handleResult(requestIO { mineService.refundConfig() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    suspend fun refundPreview(orderId: String): RefundPreviewData {
        val response = handleResult(requestIO { mineService.refundPreview(RefundPreviewRequest(orderId)) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
