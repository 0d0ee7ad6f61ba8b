package com.lorrovia.album.data.model.remote

/** 漫画详情：作品、章节、会员作品信息与弹幕 */
data class ComicDetailsData(
    val comicInfo: ComicData? = null,
    val chapterList: List<ComicChapterData>? = null,
    val memberBean: MemberComicListData? = null,
    val barrageList: List<String>? = null
)
