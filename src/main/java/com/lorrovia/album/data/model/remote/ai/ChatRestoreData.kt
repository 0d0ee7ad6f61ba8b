package com.lorrovia.album.data.model.remote.ai

/** 恢复聊天结果 */
data class ChatRestoreData(
    val unlocked: Boolean? = null
)
