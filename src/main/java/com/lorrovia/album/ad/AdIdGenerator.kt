package com.lorrovia.album.ad

import java.util.UUID

object AdIdGenerator {
    /** 同一动作下的广告共用的组 id */
    fun generateIdForAdGroupId(): String = "g_" + UUID.randomUUID().toString().replace("-", "")

    /** SDK 未给出 requestId 时的替代 id */
    fun generateIdForKS(): String = "ks_" + UUID.randomUUID().toString().replace("-", "")
}
