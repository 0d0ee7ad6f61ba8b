package com.lorrovia.album.data.model.remote.ai

/** 场景体验状态 */
data class SceneExperienceData(
    val experienced: Boolean? = null
)
