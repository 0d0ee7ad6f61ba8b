/*
 * Paged body for member works; classId, serialize and sort may be null.
 */
package com.lorrovia.album.data.api

data class MemberComicListRequest(
    val pageNo: Int, val pageSize: Int, val classId: String?, val serialize: String?, val sort: String?
)
