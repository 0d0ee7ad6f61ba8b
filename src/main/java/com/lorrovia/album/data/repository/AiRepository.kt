/*
 * Loads the scenes of one AI role. sceneList wraps the role id in a SceneListRequest and sends it
 * through a ChatApiService created on first use. The call helper then hands back the payload as a
 * list of TksyAiRoleSceneVO.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.ChatApiService
import com.lorrovia.album.data.api.SceneListRequest
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.ai.TksyAiRoleSceneVO

/** AI 角色剧情 数据仓库 */
class AiRepository : BaseRepository() {
    private val service by lazy { RetrofitConfig.createService(ChatApiService::class.java) }

    suspend fun sceneList(roleId: Long): List<TksyAiRoleSceneVO> = call { service.sceneList(SceneListRequest(roleId)) }
}
