/*
 * Request body pairing a chapter id string with an integer number.
 */
package com.lorrovia.album.data.api

data class UserReadingRecordStartRequest(
    val chapterId: String,
    val number: Int
)
