package com.lorrovia.album.data.model.remote

/** 版本更新信息；isUpdate 为 false 时无需更新 */
data class SystemUpdataData(
    val isUpdate: Boolean = false,
    val isForceUpdate: Boolean = false,
    val apkPath: String? = null,
    val versionNumber: String? = null,
    val content: String? = null,
    val tksyVersionUpdateSubChannelId: Long? = null
)
