package com.lorrovia.album.data.model.remote

/** 热搜词 */
data class SearchHotListData(
    val searchKeyword: String = "",
    val searchCount: Int = 0
)
