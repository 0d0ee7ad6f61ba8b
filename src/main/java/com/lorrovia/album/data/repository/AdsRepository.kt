/*
 * Sends ad behaviour events to the server. uploadAdBehavior passes the caller's request to an
 * AdsApiService built on first use, and the inherited call helper returns the result.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.AdBehaviorRequest
import com.lorrovia.album.data.api.AdsApiService
import com.lorrovia.album.data.api.config.RetrofitConfig

class AdsRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(AdsApiService::class.java) }

    suspend fun uploadAdBehavior(request: AdBehaviorRequest) = call { apiService.uploadAdBehavior(request) }
}
