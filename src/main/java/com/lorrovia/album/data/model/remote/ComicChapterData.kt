package com.lorrovia.album.data.model.remote

/** 漫画章节 */
data class ComicChapterData(
    val id: String? = null,
    val name: String? = null,
    val isLock: Boolean? = null,
    val modules: List<ChapterModuleItem>? = null
)
