package com.lorrovia.album.data.model.remote

/** One page of novels. */
data class NovelListData(
    val list: List<NovelData>? = null
)
