package com.lorrovia.album.data.model.remote

/** 广告 SDK 配置：应用 id 与各广告位 id */
data class AdConfigData(
    val id: String? = null,
    val appId: String? = null,
    val bannerId: String? = null,
    val intersId: String? = null,
    val nativeId: String? = null,
    val rewardId: String? = null,
    val splashId: String? = null
)
