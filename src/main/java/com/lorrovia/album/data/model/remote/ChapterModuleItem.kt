package com.lorrovia.album.data.model.remote

/** 章节解锁方式：unlockType "ad" 看一则广告，"vipAd" 看 unlockValue 则广告 */
data class ChapterModuleItem(
    val unlockType: String? = null,
    val unlockValue: Int = 0
)
