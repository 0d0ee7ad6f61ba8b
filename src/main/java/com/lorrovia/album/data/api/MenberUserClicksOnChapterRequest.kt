package com.lorrovia.album.data.api

/** 会员作品章节解锁，type "3" 为看广告解锁 */
data class MenberUserClicksOnChapterRequest(val memberId: String, val chapterId: String, val type: String)
