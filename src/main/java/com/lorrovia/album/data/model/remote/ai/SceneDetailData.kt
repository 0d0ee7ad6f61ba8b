package com.lorrovia.album.data.model.remote.ai

/** 场景详情 */
data class SceneDetailData(
    val title: String? = null
)
