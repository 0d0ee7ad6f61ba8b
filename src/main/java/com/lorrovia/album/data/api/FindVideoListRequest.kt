package com.lorrovia.album.data.api

/** Page body shared by the video list, favourites and history calls. */
data class FindVideoListRequest(
    val pageNo: Int,
    val pageSize: Int
)
