package com.lorrovia.album.data.model.remote

/** 首页横幅，按 sortWeight 降序展示 */
data class BannerData(
    val title: String? = null,
    val img: String? = null,
    val comicId: String? = null,
    val sortWeight: Int = 0
)
