/*
 * Paging request that carries a page number and a page size as plain integers.
 */
package com.lorrovia.album.data.api

data class BookPageRequest(
    val pageNo: Int,
    val pageSize: Int
)
