package com.lorrovia.album.data.model.remote.ai

/** 发送结果：AI 回复 */
data class RoleChatSendData(
    val reply: String? = null
)
