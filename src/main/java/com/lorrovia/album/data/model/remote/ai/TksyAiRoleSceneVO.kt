package com.lorrovia.album.data.model.remote.ai

/** 角色剧情 */
data class TksyAiRoleSceneVO(
    val id: Long? = null,
    val roleId: Long? = null,
    val title: String? = null,
    val cover: String? = null,
    val intro: String? = null
)
