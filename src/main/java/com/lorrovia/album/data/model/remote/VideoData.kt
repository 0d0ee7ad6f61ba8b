package com.lorrovia.album.data.model.remote

/** One playable chapter: a feed page or a details chapter. */
data class VideoData(
    val videoId: String? = null,
    val chapterId: String? = null,
    val videoName: String? = null,
    val chapterName: String? = null,
    val videoUrl: String? = null
)
