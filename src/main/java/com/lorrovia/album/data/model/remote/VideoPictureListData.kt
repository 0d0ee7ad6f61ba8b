package com.lorrovia.album.data.model.remote

/** One page of picture boards. */
data class VideoPictureListData(
    val list: List<VideoPictureData>? = null,
    val total: Int = 0
)
