package com.lorrovia.album.data.model.remote

/** 阅读历史中的一部漫画 */
data class ComicBookshelfItem(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val chapterName: String? = null
)
