package com.lorrovia.album.data.api

/**
 * bookIdList is one String, even though the name reads as a list.
 */
data class VideoDeleteFavoritesRequest(
    val bookIdList: String
)
