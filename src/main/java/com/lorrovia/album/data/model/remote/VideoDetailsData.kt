/*
 * Video details with the id and URL of one chapter; every field is nullable.
 */
package com.lorrovia.album.data.model.remote

data class VideoDetailsData(
    val id: String? = null,
    val videoName: String? = null,
    val intro: String? = null,
    val chapterId: String? = null,
    val videoUrl: String? = null
)
