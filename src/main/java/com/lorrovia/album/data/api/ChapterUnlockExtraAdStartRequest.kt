/*
 * Starts an extra-ad chapter unlock, naming comic and chapter by Long IDs rather than strings.
 */
package com.lorrovia.album.data.api

data class ChapterUnlockExtraAdStartRequest(
    val comicId: Long,
    val chapterId: Long,
)
