package com.lorrovia.album.data.model.remote

/** A picture board: mid opens its images. */
data class VideoPictureData(
    val mid: String? = null,
    val name: String? = null
)
