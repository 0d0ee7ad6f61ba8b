/*
 * Retrofit suspend endpoints for app startup: global config, device login, session checks, user
 * info and version updates. Every call is a POST, and only login, versionUpdate and
 * closeVersionUpdate send a body.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.AllConfigData
import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.LoginData
import com.lorrovia.album.data.model.remote.SystemUpdataData
import com.lorrovia.album.data.model.remote.UserInfoData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** 启动：配置、登录、用户信息、版本更新 */
interface ConfigApiService {
    @POST("config/getAllConfig")
    suspend fun getAllConfig(): Response<BaseResponse<AllConfigData>>

    /**
     * Logs in with device id, ad id and channel; the returned LoginData may hold a null token.
     */
    @POST("user/login")
    suspend fun login(@Body body: LoginRequest): Response<BaseResponse<LoginData>>

    /** "true" 有效，"false" 需重新登录 */
    @POST("user/loginValid")
    suspend fun loginValid(): Response<BaseResponse<String>>

    @POST("user/openApp")
    suspend fun openApp(): Response<BaseResponse<String>>

    @POST("user/findUserInfo")
    suspend fun findUserInfo(): Response<BaseResponse<UserInfoData>>

    @POST("system/versionUpdate")
    suspend fun versionUpdate(@Body body: VersionUpdateRequest): Response<BaseResponse<SystemUpdataData>>

    /**
     * Takes the id of one update record, wrapped in CloseVersionUpdateRequest.
     */
    @POST("system/closeVersionUpdate")
    suspend fun closeVersionUpdate(@Body body: CloseVersionUpdateRequest): Response<BaseResponse<String>>
}
