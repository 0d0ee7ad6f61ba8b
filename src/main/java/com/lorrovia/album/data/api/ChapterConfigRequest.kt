/*
 * Sends a chapter's module items, which may be null, keyed by String comic and chapter IDs.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.ChapterModuleItem

data class ChapterConfigRequest (
    val comicId:String,
    val chapterId:String,
    val chapterJson: List<ChapterModuleItem>?,
)
