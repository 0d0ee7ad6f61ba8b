package com.lorrovia.album.data.api

/** 首页漫画列表 / 横幅，type 为 ComicLabelType 的名字 */
data class ComicListRequest(val type: String, val pageNo: Int, val pageSize: Int)
