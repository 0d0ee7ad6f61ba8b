package com.lorrovia.album.data.model.remote.ai

/** 聊天初始化：开场白与已有消息 */
data class RoleChatInitData(
    val greeting: String? = null,
    val messages: List<ChatMessageData>? = null
)
