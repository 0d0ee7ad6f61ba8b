/*
 * Holds the serializable order data passed between refund pages, plus a helper that turns an
 * activation time into whole elapsed days.
 */
package com.lorrovia.album.ui.activity.mine

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/** 退款流程在页面间传递的数据 */
data class RefundFlowData(val orderId: String = "") : Serializable

/** 开通时间（yyyy-MM-dd HH:mm:ss）至今的天数；空或无法解析时为 null */
fun refundUsedDaysOf(activateTime: String?, now: Long = System.currentTimeMillis()): Int? {
    val time = activateTime?.let {
        runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(it) }.getOrNull()
    } ?: return null
    // 86_400_000 is the number of milliseconds in a day, and integer division drops the remainder,
    // so 36 hours gives 1. The text is read in the device's default time zone.
    return ((now - time.time) / 86_400_000L).toInt()
}
