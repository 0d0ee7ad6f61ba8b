package com.lorrovia.album.data.model.remote

/** 充值记录 */
data class RechargeMessageListData(
    val orderId: String? = null,
    val title: String? = null,
    val price: String? = null,
    val createTime: String? = null
)
