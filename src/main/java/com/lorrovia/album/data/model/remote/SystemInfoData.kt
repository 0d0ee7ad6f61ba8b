/*
 * Picks the member or non-member interval; a missing system block or a null value yields 0.
 */
package com.lorrovia.album.data.model.remote

data class SystemInfoData(val ad: AdConfigData? = null, val system: SystemData? = null) {
    /** 定时插屏间隔（秒），会员与非会员分开配置 */
    fun getIntersSeconds(isVip: Boolean): Long = (if (isVip) system?.vipIntersTime else system?.intersTime) ?: 0L
}
