package com.lorrovia.album.data.model.remote

/** 启动时一次拉取的全部配置 */
data class AllConfigData(val sys: SystemInfoData? = null, val advertisement: AdData? = null)
