/*
 * Request body carrying a comic id and a click-source label, both strings.
 */
package com.lorrovia.album.data.api

data class UserClicksOnComicRequest(
    val comicId: String,
    val clickSource: String
)
