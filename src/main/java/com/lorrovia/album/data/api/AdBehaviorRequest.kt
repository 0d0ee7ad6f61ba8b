package com.lorrovia.album.data.api

//广告行为上报数据
data class AdBehaviorRequest(
    val groupId: String?,
    val triggerPoint: String?,
    val behaviorType: String?,
    val appPackage: String?,
    val lookAdNum: Int,
    val isPreAd: Boolean,
    val adUniqueId: String?,
    val adType: Int?,
    val placementId: String?,
    val requestId: String?,
    val ecpm: String?,
    val oaid: String?,
    val umid: String?,
    val boxId: String?
)
