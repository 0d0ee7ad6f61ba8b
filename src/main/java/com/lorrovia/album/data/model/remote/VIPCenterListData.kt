package com.lorrovia.album.data.model.remote

/** 会员套餐 */
data class VIPCenterListData(
    val id: String? = null,
    val title: String? = null,
    val price: String? = null,
    var selected: Boolean = false
)
