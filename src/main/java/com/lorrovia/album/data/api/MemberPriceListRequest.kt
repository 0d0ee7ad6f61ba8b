package com.lorrovia.album.data.api

/** type：套餐类型，"1" 为会员中心 */
data class MemberPriceListRequest(val type: String)
