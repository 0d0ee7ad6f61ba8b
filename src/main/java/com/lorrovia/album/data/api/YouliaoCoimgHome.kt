/*
 * Paging request body holding page number, page size and a nullable title.
 */
package com.lorrovia.album.data.api

data class YouliaoCoimgHome(
    val pageNo: Int,
    val pageSize: Int,
    val title: String?
)
