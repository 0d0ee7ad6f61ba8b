package com.lorrovia.album.data.model.remote.ai

/** 伴侣详情 */
data class RoleCompanionDetailData(
    val name: String? = null
)
