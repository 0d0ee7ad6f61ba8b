package com.lorrovia.album.data.model.remote

/** One page of the reading history. */
data class ComicBookshelfData(
    val list: MutableList<ComicBookshelfItem>? = null
)
