/*
 * Request body naming, by one string id, the reading record it refers to.
 */
package com.lorrovia.album.data.api

data class UserReadingRecordEndRequest(
    val recordsId: String
)
