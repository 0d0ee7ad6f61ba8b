/*
 * Result of NovelApiService.bookDetails; bookChapter is a mutable list and may be null.
 */
package com.lorrovia.album.data.model.remote

data class NovelDetailsData(
    val name: String? = null,
    val img: String? = null,
    val author: String? = null,
    val intro: String? = null,
    val bookChapter: MutableList<NovelChapterData>? = null
)
