/*
 * One image of a board, listed in PictureDetailsListData.list.
 */
package com.lorrovia.album.data.model.remote

data class PictureData(
    val img: String? = null
)
