package com.lorrovia.album.data.model.remote.ai

/** 一条消息，role 为 user 或 ai */
data class ChatMessageData(
    val role: String? = null,
    val content: String? = null
)
