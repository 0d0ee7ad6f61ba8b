/*
 * Member work returned by memberComicList and also embedded as ComicDetailsData.memberBean.
 */
package com.lorrovia.album.data.model.remote

data class MemberComicListData(
    val id: String? = null
)
