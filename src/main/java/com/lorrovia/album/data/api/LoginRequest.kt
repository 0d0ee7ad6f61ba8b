/*
 * Body for ConfigApiService.login; all three fields are non-null Strings.
 */
package com.lorrovia.album.data.api

data class LoginRequest(val deviceId: String, val adId: String, val channel: String)
