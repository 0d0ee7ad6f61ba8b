/*
 * Result of ConfigApiService.login; token stays null if the server omits it.
 */
package com.lorrovia.album.data.model.remote

data class LoginData(val token: String? = null)
