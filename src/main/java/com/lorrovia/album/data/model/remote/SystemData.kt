package com.lorrovia.album.data.model.remote

/** 系统开关：插屏时间单位秒；intersMode "global" 全局定时，否则按 intersPages 展示 */
data class SystemData(
    val searchBool: Boolean? = null,
    val intersTime: Long? = null,
    val vipIntersTime: Long? = null,
    val intersMode: String? = null,
    val vipInters: Boolean? = null,
    val intersPages: List<String>? = null,
    val specialIntersPoints: List<String>? = null,
    val combineInters: Boolean? = null
)
