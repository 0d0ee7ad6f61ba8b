package com.lorrovia.album.data.api

/** Asks whether the user may watch this chapter. */
data class UserByVideoChapterRequest(
    val videoId: String?,
    val chapterId: String?
)
