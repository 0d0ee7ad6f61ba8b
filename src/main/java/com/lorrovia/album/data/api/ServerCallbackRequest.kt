package com.lorrovia.album.data.api

/** 看完广告后解锁章节 */
data class ServerCallbackRequest(val comicId: String, val chapterId: String, val ecpm: String, val source: String)
