/*
 * Video page whose list defaults to an empty mutable list rather than null.
 */
package com.lorrovia.album.data.model.remote

data class VideoTotalListData(
    val list: MutableList<VideoListItemData> = mutableListOf()
)
