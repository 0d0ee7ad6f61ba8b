/*
 * Body for MemberApiService.drawEquities; equityId may be null.
 */
package com.lorrovia.album.data.api

data class DrawEquitiesRequest(val equityId: String?)
