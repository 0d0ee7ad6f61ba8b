/*
 * Equity item from MemberApiService.equitiesList, carrying only a nullable id.
 */
package com.lorrovia.album.data.model.remote

data class EquitiesListData(
    val id: String? = null
)
