package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.AssetListRequest
import com.lorrovia.album.data.api.DrawEquitiesRequest
import com.lorrovia.album.data.api.MemberApiService
import com.lorrovia.album.data.api.MemberComicListRequest
import com.lorrovia.album.data.api.MemberListRequest
import com.lorrovia.album.data.api.UseToAssetRequest
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.data.model.remote.EquitiesListData
import com.lorrovia.album.data.model.remote.MemberComicListData

/**
 * 会员 数据仓库
 */
class MemberRepository: BaseRepository() {
    /**
     * The service is built from RetrofitConfig on first use by any method below and then reused
     * for the repository's lifetime, and Kotlin's default lazy mode synchronizes that first
     * creation.
     */
    private val memberService by lazy { RetrofitConfig.createService(MemberApiService::class.java) }

    /**
     * Loads one page of member comics; classId, serialize and sort may be null and are placed in
     * the request body exactly as given.
     */
    suspend fun memberComicList(
        pageNo: Int,
        pageSize: Int,
        classId: String?,
        serialize: String?,
        sort: String?
    ): List<MemberComicListData> {
        val body = MemberComicListRequest(pageNo, pageSize, classId, serialize, sort)
        // Each method here runs the same three steps: requestIO wraps the service call,
        // handleResult yields the response, and checkResponse turns its code, message and body
        // into the declared return type.
        val result = requestIO { memberService.memberComicList(body) }
        val response = handleResult(result)
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Pages through equities using only a page number and page size.
     */
    suspend fun equitiesList(
        pageNo: Int,
        pageSize: Int
    ) : List<EquitiesListData> {
        val body = MemberListRequest(pageNo, pageSize)
        val result = requestIO { memberService.equitiesList(body) }
        val response = handleResult(result)
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Sends userId and equityType, both nullable, in the request body and returns the asset list
     * that checkResponse produces.
     */
    suspend fun assetList(
        userId: String?,
        equityType: String?
    ): List<AssetListData> {
        val body = AssetListRequest(userId, equityType)
        val result = requestIO { memberService.assetList(body) }
        val response = handleResult(result)
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * Sends one equity id and returns the Boolean that checkResponse derives from the response.
     */
    suspend fun drawEquities(
        equityId: String?
    ): Boolean {
        val body = DrawEquitiesRequest(equityId)
        val result = requestIO { memberService.drawEquities(body) }
        val response = handleResult(result)
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * All four nullable arguments go into UseToAssetRequest unchanged, and the method returns a
     * Boolean in the same way as drawEquities.
     */
    suspend fun useToAsset(
        userId: String?,
        useDress: String?,
        userAssetId: String?,
        equityType: String?
    ): Boolean {
        val body = UseToAssetRequest(userId, useDress, userAssetId, equityType)
        val result = requestIO { memberService.useToAsset(body) }
        val response = handleResult(result)
        return checkResponse(response.code(), response.message(), response.body())
    }
}
