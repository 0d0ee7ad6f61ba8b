/*
 * Validates device ids; an id made only of '0' and '-' characters, such as "00-00", fails.
 */
package com.lorrovia.album.common.utils

object DeviceUtil {
    /** 设备标识有效：非空、非全 0、非 "unknown" */
    fun isValidIdentity(id: String?): Boolean =
        !id.isNullOrBlank() && id.any { it != '0' && it != '-' } && !id.equals("unknown", true)
}
