/*
 * Carries the single taskToken string that identifies an extra-ad unlock task.
 */
package com.lorrovia.album.data.api

data class ChapterUnlockExtraAdCompleteRequest(
    val taskToken: String
)
