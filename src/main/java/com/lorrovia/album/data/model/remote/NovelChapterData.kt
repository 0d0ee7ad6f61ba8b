package com.lorrovia.album.data.model.remote

data class NovelChapterData(
    val id: String? = null,
    val title: String? = null
)
