package com.lorrovia.album.data.model.remote

data class PictureData(
    val id: String? = null,
    val img: String? = null
)
