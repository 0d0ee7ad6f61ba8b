/*
 * Holds the SDK app id and the placement ids, starting from local defaults. setAdConfig overwrites
 * only fields that are non-null in the server config, so a config with only rewardId set changes
 * rewardAdId and keeps the other five.
 */
package com.lorrovia.album.ad

import com.lorrovia.album.data.model.remote.AdConfigData

/** 广告位配置，启动配置下发后由 setAdConfig 覆盖默认值 */
object Config {
    var appId = "local_app"
    var bannerAdId = "banner_default"
    var intersAdId = "inters_default"
    var nativeAdId = "native_default"
    var rewardAdId = "reward_default"
    var splashAdId = "splash_default"

    fun setAdConfig(adConfig: AdConfigData) {
        adConfig.appId?.let { appId = it }
        adConfig.bannerId?.let { bannerAdId = it }
        adConfig.intersId?.let { intersAdId = it }
        adConfig.nativeId?.let { nativeAdId = it }
        adConfig.rewardId?.let { rewardAdId = it }
        adConfig.splashId?.let { splashAdId = it }
    }
}
