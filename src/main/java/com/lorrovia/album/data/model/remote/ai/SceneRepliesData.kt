package com.lorrovia.album.data.model.remote.ai

/** 场景回复 */
data class SceneRepliesData(
    val reply: String? = null
)
