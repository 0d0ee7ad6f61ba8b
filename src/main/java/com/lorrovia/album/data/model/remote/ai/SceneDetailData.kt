package com.lorrovia.album.data.model.remote.ai

/** 场景详情 */
data class SceneDetailData(
    val id: Long? = null,
    val roleId: Long? = null,
    val title: String? = null,
    val intro: String? = null,
    val opening: String? = null
)
