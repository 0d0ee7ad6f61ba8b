/*
 * Request body with a nullable videoId plus page number and page size.
 */
package com.lorrovia.album.data.api

data class ClickVideoChapterRequest(
    val videoId: String?,
    val pageNo: Int,
    val pageSize: Int
)
