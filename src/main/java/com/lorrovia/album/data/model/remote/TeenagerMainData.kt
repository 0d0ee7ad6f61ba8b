/*
 * Teen-mode entry carrying only a nullable id.
 */
package com.lorrovia.album.data.model.remote

data class TeenagerMainData(val id: String? = null)
