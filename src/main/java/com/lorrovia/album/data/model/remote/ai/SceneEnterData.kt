package com.lorrovia.album.data.model.remote.ai

/** 进入场景：开场白 */
data class SceneEnterData(
    val title: String? = null,
    val opening: String? = null
)
