package com.lorrovia.album.data.model.remote

data class MemberComicListData(
    val id: String? = null,
    val title: String? = null,
    val cover: String? = null,
    val classId: String? = null,
    val serialize: String? = null
)
