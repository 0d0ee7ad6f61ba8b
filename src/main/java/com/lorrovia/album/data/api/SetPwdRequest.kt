/*
 * Body for TeenagerApiService.setPwd; type and pwd are both non-null Strings.
 */
package com.lorrovia.album.data.api

data class SetPwdRequest(val type: String, val pwd: String)
