/*
 * Reports one user behavior to the server. The nine optional fields go into a single request,
 * which is sent through a lazily built API service inside the base repository's requestIO and
 * handleResult wrappers. The HTTP response is then reduced to a string.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.BehaviorApiService
import com.lorrovia.album.data.api.BehaviorRequest
import com.lorrovia.album.data.api.config.RetrofitConfig

/**
 * 行为上报数据仓库
 */
class BehaviorRepository : BaseRepository() {
    
    /**
     * Built on first use only, then reused for every later call on this repository instance.
     */
    private val apiService: BehaviorApiService by lazy {
        RetrofitConfig.createService(BehaviorApiService::class.java)
    }
    
    /**
     * 新增行为上报
     */
    suspend fun behaviorAdd(
        triggerPoint: String?,
        behaviorModule: String?,
        behaviorType: String?,
        behaviorTarget: String?,
        behaviorTargetType: String?,
        contentName: String?,
        contentDetail: String?,
        referer: String?,
        behaviorDetail: String?
    ): String? {
        // Every argument may be null and goes into the request as given, with no checks or
        // defaults.
        val request = BehaviorRequest(
            triggerPoint = triggerPoint,
            behaviorModule = behaviorModule,
            behaviorType = behaviorType,
            behaviorTarget = behaviorTarget,
            behaviorTargetType = behaviorTargetType,
            contentName = contentName,
            contentDetail = contentDetail,
            referer = referer,
            behaviorDetail = behaviorDetail
        )
        // checkResponse derives the returned String from the response's code, message and body.
        val response = handleResult(requestIO { apiService.behaviorAdd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

}
