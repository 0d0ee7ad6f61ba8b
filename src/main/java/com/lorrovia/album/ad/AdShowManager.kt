/*
 * Single entry point for showing and preloading ads through the ad SDK. Each show reads its
 * placement id from Config at call time, so ids changed by setAdConfig apply to later calls.
 * Interstitial, reward and native ads go through play, which checks VIP status and the delegate's
 * showForVip, reports the request, then hands the delegate to the SDK as its listener. Banner and
 * splash take their own paths.
 */
package com.lorrovia.album.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.lorrovia.album.ad.adaction.AdReportDelegate
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.ad.adaction.SplashAdStateDelegate
import com.lorrovia.album.config.AppDataManager
import com.cssky.adadapter.AdSdk
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.AdListener

/** Drives the ad SDK; VIP users get no ad unless vipShowAd (a skipped reward ad is granted at once). */
object AdShowManager {

    fun init(context: Context, callback: () -> Unit) = AdSdk.init(context, Config.appId, callback)

    /**
     * The double bound requires the delegate to both report events and serve as the SDK listener.
     */
    private fun <D> play(activity: Activity?, type: AdType, placementId: String, delegate: D, isVip: Boolean, container: ViewGroup? = null)
            where D : AdReportDelegate, D : AdListener {
        if (isVip && !delegate.showForVip) {
            // 会员免广告：激励广告直接视为看完，后续流程照常
            (delegate as? RewardAdStateDelegate)?.run { onReward(null, null, true, 0, null); onAdClose(null, null) }
            return
        }
        // The request is reported before the SDK is asked to show, so it comes first among the
        // ad's events.
        delegate.onAdRequest(placementId)
        AdSdk.show(activity, type, placementId, delegate, container)
    }

    fun showIntersAd(activity: Activity?, delegate: IntersAdStateDelegate, isVip: Boolean) =
        play(activity, AdType.INTERSTITIAL, Config.intersAdId, delegate, isVip)

    fun showRewardAd(activity: Activity?, delegate: RewardAdStateDelegate, isVip: Boolean) =
        play(activity, AdType.REWARD, Config.rewardAdId, delegate, isVip)

    fun showNativeAd(activity: Activity?, container: ViewGroup, delegate: NativeAdStateDelegate, isVip: Boolean) =
        play(activity, AdType.NATIVE, Config.nativeAdId, delegate, isVip, container)

    /** 弹窗内的信息流，与页面信息流同一广告位 */
    fun showGlobalNativeAd(activity: Activity?, container: ViewGroup, delegate: NativeAdStateDelegate, isVip: Boolean) =
        showNativeAd(activity, container, delegate, isVip)

    fun showBannerAd(activity: Activity?, container: ViewGroup, delegate: BannerAdStateDelegate, isVip: Boolean) {
        // A banner is skipped for any VIP user; no showForVip check applies here.
        if (isVip) return
        delegate.onAdRequest()
        AdSdk.show(activity, AdType.BANNER, Config.bannerAdId, delegate, container)
    }

    /**
     * Splash ads ignore VIP status.
     */
    fun showSplashAd(activity: Activity?, container: ViewGroup, delegate: SplashAdStateDelegate) {
        delegate.onAdRequest(Config.splashAdId)
        AdSdk.showSplash(activity, container, Config.splashAdId, delegate)
    }

    fun preRewardAd(activity: Activity?) = AdSdk.preload(AdType.REWARD, Config.rewardAdId)

    fun preIntersAd(activity: Activity?) = AdSdk.preload(AdType.INTERSTITIAL, Config.intersAdId)

    /** 热启动开屏后是否接插屏：非会员且配置的特殊插屏点含 resume_inters */
    fun shouldShowIntersAd(isVip: Boolean) =
        AppDataManager.shouldShowSpecialIntersAd(AdTrigger.RESUME_INTERS.value, isVip)
}
