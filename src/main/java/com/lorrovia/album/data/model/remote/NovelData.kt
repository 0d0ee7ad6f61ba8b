package com.lorrovia.album.data.model.remote

/** A novel (or bookshelf entry) in a list; select marks it in edit mode. */
data class NovelData(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    var select: Boolean = false
)
