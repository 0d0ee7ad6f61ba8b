package com.lorrovia.album.data.model.remote.ai

/** 伴侣列表项 */
data class CompanionListData(
    val id: Long? = null,
    val name: String? = null,
    val intro: String? = null
)
