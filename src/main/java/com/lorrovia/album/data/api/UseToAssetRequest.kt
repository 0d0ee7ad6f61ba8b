/*
 * Body for MemberApiService.useToAsset; every field is a nullable String.
 */
package com.lorrovia.album.data.api

data class UseToAssetRequest(
    val userId: String?, val useDress: String?, val userAssetId: String?, val equityType: String?
)
