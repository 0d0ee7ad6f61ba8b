/*
 * Fetches paged picture listings and the pictures of one item from the remote API. Each call
 * builds a request object, runs it through the base class helpers requestIO, handleResult and
 * checkResponse, and returns the checked body.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.YouliaoApiService
import com.lorrovia.album.data.api.YouliaoCoimgHome
import com.lorrovia.album.data.api.YouliaoCoimgImages
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.PictureDetailsListData
import com.lorrovia.album.data.model.remote.VideoPictureListData

class YouliaoRepository : BaseRepository() {

    /**
     * Created on first use, so the Retrofit service is only built when one of the calls first
     * runs.
     */
    private val apiService by lazy {
        RetrofitConfig.createService(YouliaoApiService::class.java)
    }

    suspend fun youliaoCoimgHome(pageNo: Int, pageSize: Int, title: String?): VideoPictureListData {
        val result = handleResult(requestIO { apiService.youliaoCoimgHome(YouliaoCoimgHome(pageNo, pageSize, title)) })
        return checkResponse(result.code(), result.message(), result.body())
    }

    suspend fun youliaoCoimgImages(mid: String?): PictureDetailsListData {
        val result = handleResult(requestIO { apiService.youliaoCoimgImages(YouliaoCoimgImages(mid)) })
        return checkResponse(result.code(), result.message(), result.body())
    }
}
