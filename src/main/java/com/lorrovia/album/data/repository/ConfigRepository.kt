/*
 * Startup calls go through one lazily created ConfigApiService: full config, login and login
 * check, app-open report, user info, and version update and dismissal. Each method wraps its
 * request and returns what the inherited call helper unwraps.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.CloseVersionUpdateRequest
import com.lorrovia.album.data.api.ConfigApiService
import com.lorrovia.album.data.api.LoginRequest
import com.lorrovia.album.data.api.VersionUpdateRequest
import com.lorrovia.album.data.api.config.RetrofitConfig

/** 启动配置、登录与用户信息 */
class ConfigRepository : BaseRepository() {
    private val service by lazy { RetrofitConfig.createService(ConfigApiService::class.java) }

    suspend fun getAllConfig() = call { service.getAllConfig() }
    /**
     * The login request takes the channel from App.channel, so callers only supply the device and
     * ad ids.
     */
    suspend fun login(deviceId: String, adId: String) = call { service.login(LoginRequest(deviceId, adId, App.channel)) }
    suspend fun loginValid() = call { service.loginValid() }
    suspend fun openApp() = call { service.openApp() }
    suspend fun findUserInfo() = call { service.findUserInfo() }
    suspend fun versionUpdate(request: VersionUpdateRequest) = call { service.versionUpdate(request) }
    /**
     * Only the id is sent; the request is built here from it.
     */
    suspend fun closeVersionUpdate(id: String) = call { service.closeVersionUpdate(CloseVersionUpdateRequest(id)) }
}
