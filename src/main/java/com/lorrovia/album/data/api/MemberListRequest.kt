/*
 * Page body for MemberApiService.equitiesList, holding page number and page size.
 */
package com.lorrovia.album.data.api

data class MemberListRequest(val pageNo: Int, val pageSize: Int)
