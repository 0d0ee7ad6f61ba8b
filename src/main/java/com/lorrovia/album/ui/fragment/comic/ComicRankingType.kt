package com.lorrovia.album.ui.fragment.comic

/** 排行榜类型：耽美、韩漫，value 为请求的 type */
enum class ComicRankingType(val value: String) { ZM("danman"), HM("hanman") }
