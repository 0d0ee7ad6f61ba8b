/*
 * One entry of NovelDetailsData.bookChapter, holding only a nullable chapter title.
 */
package com.lorrovia.album.data.model.remote

data class NovelChapterData(
    val title: String? = null
)
