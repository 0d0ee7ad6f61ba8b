package com.lorrovia.album.data.model.remote.ai

/** 解锁检查：unlockType 为 ad 或 sdk，needNum 为需看广告数 */
data class ChatUnlockCheckData(
    val unlocked: Boolean? = null,
    val unlockType: String? = null,
    val adGroupId: String? = null,
    val needNum: Int? = null,
    val doneNum: Int? = null
)
