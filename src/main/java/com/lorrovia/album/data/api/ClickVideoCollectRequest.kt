package com.lorrovia.album.data.api

/** Names one video for the details, favourite and viewing-record calls. */
data class ClickVideoCollectRequest(
    val videoId: String?
)
