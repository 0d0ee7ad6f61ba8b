package com.lorrovia.album.data.api

/**
 * Search body; the text to search for is sent as videoName.
 */
data class VideoSearchForRequest(
    val videoName: String
)
