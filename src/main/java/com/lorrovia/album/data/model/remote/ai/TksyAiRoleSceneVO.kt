package com.lorrovia.album.data.model.remote.ai

/** 角色剧情 */
data class TksyAiRoleSceneVO(
    val id: Long? = null,
    val title: String? = null
)
