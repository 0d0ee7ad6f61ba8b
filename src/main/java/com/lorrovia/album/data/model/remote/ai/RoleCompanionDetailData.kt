package com.lorrovia.album.data.model.remote.ai

/** 伴侣详情 */
data class RoleCompanionDetailData(
    val id: Long? = null,
    val name: String? = null,
    val avatar: String? = null,
    val intro: String? = null,
    val greeting: String? = null
)
