package com.lorrovia.album.data.model.remote

/** 漫画 */
data class ComicData(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val author: String? = null,
    val intro: String? = null
)
