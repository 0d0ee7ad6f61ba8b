package com.lorrovia.album.data.model.remote

/** A video in the drama, favourite, history and search lists; an empty one is an ad cell. */
data class VideoListItemData(
    val id: String? = null,
    val videoName: String? = null,
    val cover: String? = null
)
