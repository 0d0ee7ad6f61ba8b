/*
 * Request body with two version strings, a platform string and an integer ad id.
 */
package com.lorrovia.album.data.api

data class VersionUpdateRequest(
    val versionCode: String, val versionNumber: String, val platform: String, val adId: Int
)
