/*
 * Body for ConfigApiService.closeVersionUpdate, naming the update record by a non-null id.
 */
package com.lorrovia.album.data.api

data class CloseVersionUpdateRequest(val id: String)
