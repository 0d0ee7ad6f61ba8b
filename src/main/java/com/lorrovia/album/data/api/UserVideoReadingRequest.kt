/*
 * Request body naming, by one string id, the video record it refers to.
 */
package com.lorrovia.album.data.api

data class UserVideoReadingRequest(
    val recordsId: String
)
