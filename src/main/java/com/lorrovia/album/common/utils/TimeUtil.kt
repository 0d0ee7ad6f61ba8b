/*
 * Formats a millisecond duration as zero-padded hours, minutes and seconds; for example, 3,725,000
 * ms becomes 3725 s and then "01:02:05".
 */
package com.lorrovia.album.common.utils

object TimeUtil {
    /** 毫秒转 "hh:mm:ss"，倒计时弹窗按 ":" 拆分 */
    fun checkTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }
}
