/*
 * Wraps ChatApiService for the companion chat screens: the companion list, chat init and send, the
 * unlock check and restore, history, feedback and scene entry. Each method builds its request
 * object from plain ids or text, so callers never see the request types; chatRestore is the one
 * exception and takes a prebuilt request. All calls share one lazily created service and go
 * through the inherited call helper, which gives each method its inferred result type.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.ChatApiService
import com.lorrovia.album.data.api.ChatRestoreRequest
import com.lorrovia.album.data.api.ChatUnlockCheckRequest
import com.lorrovia.album.data.api.FeedbackRoleRequest
import com.lorrovia.album.data.api.RoleChatInitRequest
import com.lorrovia.album.data.api.RoleChatSendRequest
import com.lorrovia.album.data.api.RoleCompanionListRequest
import com.lorrovia.album.data.api.SceneEnterRequest
import com.lorrovia.album.data.api.config.RetrofitConfig

/** AI 伴侣聊天 数据仓库 */
class ChatRepository : BaseRepository() {
    private val service by lazy { RetrofitConfig.createService(ChatApiService::class.java) }

    /**
     * The page is fixed to page 1 with a page size of 20, so every call asks for the same first
     * page and callers cannot page further.
     */
    suspend fun roleCompanionList() = call { service.roleCompanionList(RoleCompanionListRequest(1, 20)) }

    suspend fun roleChatInit(companionId: String) = call { service.roleChatInit(RoleChatInitRequest(companionId)) }

    suspend fun roleChatSend(companionId: String, message: String) =
        call { service.roleChatSend(RoleChatSendRequest(companionId, message)) }

    suspend fun chatUnlockCheck(companionId: String) = call { service.chatUnlockCheck(ChatUnlockCheckRequest(companionId)) }

    /**
     * Unlike its neighbours, this method takes a ChatRestoreRequest built by the caller instead of
     * raw fields.
     */
    suspend fun chatRestore(request: ChatRestoreRequest) = call { service.chatRestore(request) }

    suspend fun chatHistory() = call { service.chatHistory() }

    suspend fun feedbackRole(role: String, scene: String) = call { service.feedbackRole(FeedbackRoleRequest(role, scene)) }

    suspend fun sceneEnter(sceneId: String) = call { service.sceneEnter(SceneEnterRequest(sceneId)) }
}
