/*
 * Body for MineApiService.updateUserInfo; nickname and sex are always sent together, and both are
 * non-null.
 */
package com.lorrovia.album.data.api

data class UpdateUserInfoRequest(val nickname: String, val sex: String)
