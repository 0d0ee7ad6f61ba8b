package com.lorrovia.album.data.api

/** Body for a board's images. */
data class YouliaoCoimgImages(
    val mid: String?
)
