/*
 * Paging request for one companion's chats, with the companion ID, page and size.
 */
package com.lorrovia.album.data.api

data class ChatHistoryRequest(
    val companionId:String,
    val page: Int,
    val size:Int,
)
