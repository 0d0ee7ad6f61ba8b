/*
 * Ad event kinds; type is the behavior string sent with each ad report.
 */
package com.lorrovia.album.ad

/** 广告行为类型 */
enum class AdBehavior(val type: String) {
    AD_REQUEST("request"),
    AD_SHOW("show"),
    AD_CLICK("click"),
    AD_CLOSE("close"),
    AD_REWARD("reward")
}
