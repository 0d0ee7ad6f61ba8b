/*
 * Body for TeenagerApiService.teenagerPageByName: a name plus page number and page size.
 */
package com.lorrovia.album.data.api

data class TeenagerPageByNameRequest(val name: String, val pageNo: Int, val pageSize: Int)
