package com.lorrovia.album.data.api

/** equityType: 1 头像框, 2 铭牌, 4 背景墙 */
data class AssetListRequest(val userId: String?, val equityType: String?)
