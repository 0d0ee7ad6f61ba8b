package com.lorrovia.album.data.api

/** sort: "ri", "yue" or "zong" */
data class ComicRankingRequest(val pageNo: Int, val pageSize: Int, val type: String, val sort: String)
