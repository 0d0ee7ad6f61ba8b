package com.lorrovia.album.data.model.remote

data class EquitiesListData(
    val id: String? = null,
    val name: String? = null,
    val img: String? = null,
    val draw: Int? = null
)
