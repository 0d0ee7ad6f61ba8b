/*
 * Paged teen-mode result, with its items in a nullable list.
 */
package com.lorrovia.album.data.model.remote

data class TeenagerDetailsData(val list: List<TeenagerMainData>? = null)
