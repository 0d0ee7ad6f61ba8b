package com.lorrovia.album.data.model.remote.ai

/** 所有会话 */
data class ChatHistoryData(
    val list: List<ChatLastSessionData>? = null
)
