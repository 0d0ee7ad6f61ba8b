package com.lorrovia.album.data.model.remote.ai

/** 一次会话：伴侣与最后一条消息 */
data class ChatLastSessionData(
    val companionId: Long? = null,
    val companionName: String? = null,
    val lastMessage: String? = null
)
