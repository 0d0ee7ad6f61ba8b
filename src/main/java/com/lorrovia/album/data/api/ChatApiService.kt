/*
 * Declares the Retrofit endpoints for the AI chat features: companions, scenes, chat unlock
 * checks, role chat messaging, session restore and role feedback. Every call is a suspend POST
 * with a relative path, so it resolves against the Retrofit base URL, and the paths mix a v3
 * prefix with an ai prefix. Two calls send no body; each of the rest sends one request object
 * through the configured converter. Results come back wrapped twice, in Response and then
 * BaseResponse, so callers check the HTTP status before they read the payload.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.ai.ChatHistoryData
import com.lorrovia.album.data.model.remote.ai.ChatLastSessionData
import com.lorrovia.album.data.model.remote.ai.ChatRestoreData
import com.lorrovia.album.data.model.remote.ai.ChatUnlockCheckData
import com.lorrovia.album.data.model.remote.ai.CompanionListData
import com.lorrovia.album.data.model.remote.ai.RoleChatInitData
import com.lorrovia.album.data.model.remote.ai.RoleChatSendData
import com.lorrovia.album.data.model.remote.ai.RoleCompanionDetailData
import com.lorrovia.album.data.model.remote.ai.SceneDetailData
import com.lorrovia.album.data.model.remote.ai.SceneEnterData
import com.lorrovia.album.data.model.remote.ai.SceneExperienceData
import com.lorrovia.album.data.model.remote.ai.SceneListData
import com.lorrovia.album.data.model.remote.ai.SceneRepliesData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime from these annotations, so a new endpoint needs
 * only a new annotated suspend method. Each method returns Response rather than the bare body, so
 * a non-2xx status does not throw: callers must test isSuccessful and then read body(), which can
 * be null. Network or conversion failures still surface as exceptions from the suspend call.
 * chatHistory and chatLastSession send an empty POST, feedbackRole yields only a Boolean inside
 * BaseResponse, and the two list endpoints yield List payloads.
 */
interface ChatApiService {

    /**
     * 获取所有对话列表
     *
     */
    @POST("v3/companion/chat/all")
    suspend fun chatHistory(): Response<BaseResponse<ChatHistoryData>>

    /**
     * AI 角色伴侣列表
     */
    @POST("ai/role-companion/list")
    suspend fun roleCompanionList(
        @Body request: RoleCompanionListRequest
    ): Response<BaseResponse<List<CompanionListData>>>


    /**
     * 角色伴侣详情
     */
    @POST("ai/role-companion/detail")
    suspend fun roleCompanionDetail(
        @Body request: RoleCompanionDetailRequest
    ): Response<BaseResponse<RoleCompanionDetailData>>


    /**
     * 获取最近一次会话
     */
    @POST("v3/companion/chat/last-session")
    suspend fun chatLastSession(): Response<BaseResponse<ChatLastSessionData>>


    /**
     * 场景详情
     */
    @POST("ai/scene/detail")
    suspend fun sceneDetail(
        @Body request: SceneDetailRequest
    ): Response<BaseResponse<SceneDetailData>>

    /**
     * 场景体验
     */
    @POST("ai/scene/experience")
    suspend fun sceneExperience(
        @Body request: SceneExperienceRequest
    ): Response<BaseResponse<SceneExperienceData>>

    /**
     * 进入场景
     */
    @POST("v3/scene/enter")
    suspend fun sceneEnter(
        @Body request: SceneEnterRequest
    ): Response<BaseResponse<SceneEnterData>>

    /**
     * 场景列表
     */
    @POST("ai/scene/list")
    suspend fun sceneList(
        @Body request: SceneListRequest
    ): Response<BaseResponse<List<SceneListData>>>

    /**
     * 场景回复
     */
    @POST("ai/scene/replies")
    suspend fun sceneReplies(
        @Body request: SceneRepliesRequest
    ): Response<BaseResponse<SceneRepliesData>>



    /**
     * 聊天解锁检查
     */
    @POST("ai/chat/unlock-check")
    suspend fun chatUnlockCheck(
        @Body request: ChatUnlockCheckRequest
    ): Response<BaseResponse<ChatUnlockCheckData>>

    /**
     * AI 角色聊天初始化
     */
    @POST("ai/role-chat/init")
    suspend fun roleChatInit(
        @Body request: RoleChatInitRequest
    ): Response<BaseResponse<RoleChatInitData>>

    /**
     * 发送 AI 角色聊天消息
     */
    @POST("ai/role-chat/send")
    suspend fun roleChatSend(
        @Body request: RoleChatSendRequest
    ): Response<BaseResponse<RoleChatSendData>>

    /**
     * 恢复聊天
     */
    @POST("v3/companion/chat/restore")
    suspend fun chatRestore(
        @Body request: ChatRestoreRequest
    ): Response<BaseResponse<ChatRestoreData>>


    /**
     * 角色反馈
     */
    @POST("feedback/role")
    suspend fun feedbackRole(
        @Body request: FeedbackRoleRequest
    ): Response<BaseResponse<Boolean>>

}
