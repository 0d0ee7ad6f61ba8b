package com.lorrovia.album.data.model.remote

/** The images of one picture board. */
data class PictureDetailsListData(
    val list: List<PictureData>? = null
)
