/*
 * Body for ComicApiService.homeComicSearch; keyword is a required, non-null String.
 */
package com.lorrovia.album.data.api

data class ComicSearchRequest(val keyword: String)
