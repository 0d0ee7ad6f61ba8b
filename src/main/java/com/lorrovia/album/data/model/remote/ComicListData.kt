package com.lorrovia.album.data.model.remote

/** One page of comics. */
data class ComicListData(
    val list: List<ComicData>? = null
)
