/*
 * One page of a video's chapters, each chapter a VideoData.
 */
package com.lorrovia.album.data.model.remote

data class VideoDetailsChapterListData(
    val list: List<VideoData>? = null
)
