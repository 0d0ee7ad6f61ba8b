/*
 * Reports one banner ad's request, click, show and close to AdsViewModel.uploadAdBehavior, tagging
 * each report with the same group id, trigger point, pre-ad flag and view count. Each instance
 * creates one random unique id and one fallback request id, and stamps them onto the AdEcpmInfo
 * passed in, so all events from that instance share an id. onAdRequest builds its own AdEcpmInfo,
 * and each callback returns early when its info is null. A show is reported at most once per
 * instance, 100 ms later on the main handler.
 */
package com.lorrovia.album.ad.adaction

import com.lorrovia.album.App
import com.lorrovia.album.ad.AdBehavior
import com.lorrovia.album.ad.AdIdGenerator
import com.lorrovia.album.ad.Config
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.mainHandler
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.BannerAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import java.util.UUID

/**
 * 横幅广告动作代理
 *
 * @param viewModel AdsViewModel
 * @param triggerPoint 广告触发点
 * @param groupId 广告组ID，同一个动作下的不同行为对应的是同一个groupId
 */
open class BannerAdStateDelegate(
    protected val viewModel: AdsViewModel,
    private val triggerPoint: String,
    private val groupId: String = AdIdGenerator.generateIdForAdGroupId(),
    private val isPreAd: Boolean = false,
    private val lookAdNum: Int = -1
) : BannerAdListener {
    /**
     * There is one id per instance, so reusing a delegate for a second ad would report both ads
     * under the same id.
     */
    private val adUniqueId = UUID.randomUUID().toString()
    /**
     * This is used as requestId whenever the SDK leaves it null, empty or "0".
     */
    private val ksRequestId = AdIdGenerator.generateIdForKS()
    /**
     * Set by the first non-null onAdShow and never reset, so the instance reports its show once.
     */
    private var hasShowReported = false

    /**
     * 触发广告
     */
    fun onAdRequest() {
        // Only the unique id, ad type and placement are filled in, because no SDK data exists
        // before the request.
        val adEcpmInfo = AdEcpmInfo().apply {
            this.adUniqueId = this@BannerAdStateDelegate.adUniqueId
            adType = AdType.BANNER.id
            placementId = Config.bannerAdId
        }
        LogUtil.d(TAG, "onAdRequest -> adEcpmInfo: $adEcpmInfo")
        viewModel.uploadAdBehavior(
            groupId = groupId,
            triggerPoint = triggerPoint,
            behaviorType = AdBehavior.AD_REQUEST.type,
            appPackage = App.instance.packageName,
            lookAdNum = lookAdNum,
            isPreAd = isPreAd,
            adEcpmInfo = adEcpmInfo
        )
    }

    /**
     * 广告被点击
     */
    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        if (adEcpmInfo == null) {
            return
        }
        LogUtil.d(TAG, "onAdClick -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.adUniqueId = adUniqueId
        // A requestId of "0" is treated the same as a missing one and replaced by the generated
        // id.
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        viewModel.uploadAdBehavior(
            groupId = groupId,
            triggerPoint = triggerPoint,
            behaviorType = AdBehavior.AD_CLICK.type,
            appPackage = App.instance.packageName,
            lookAdNum = lookAdNum,
            isPreAd = isPreAd,
            adEcpmInfo = adEcpmInfo
        )
    }

    /**
     * 广告成功展示
     */
    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        if (adEcpmInfo == null) {
            return
        }
        // 防止重复触发展现
        if (hasShowReported) {
            LogUtil.d(TAG, "onAdShow -> duplicate callback ignored, transId: $transId")
            return
        }
        // The latch is set before the delayed post, so a duplicate callback arriving within the
        // 100 ms is also dropped.
        hasShowReported = true
        LogUtil.d(TAG, "onAdShow -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.adUniqueId = adUniqueId
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        // The lambda captures this same adEcpmInfo object, so the upload sends whatever its fields
        // hold when it runs 100 ms later on the main thread.
        mainHandler.postDelayed({
            viewModel.uploadAdBehavior(
                groupId = groupId,
                triggerPoint = triggerPoint,
                behaviorType = AdBehavior.AD_SHOW.type,
                appPackage = App.instance.packageName,
                lookAdNum = lookAdNum,
                isPreAd = isPreAd,
                adEcpmInfo = adEcpmInfo
            )
        }, 100)
    }

    /**
     * 广告被关闭
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // Close has no duplicate guard, so every non-null close callback triggers its own upload.
        if (adEcpmInfo == null) {
            return
        }
        LogUtil.d(TAG, "onAdClose -> adEcpmInfo: $adEcpmInfo, transId: $transId")
        adEcpmInfo.adUniqueId = adUniqueId
        if (adEcpmInfo.requestId.isNullOrEmpty() || adEcpmInfo.requestId == "0") {
            adEcpmInfo.requestId = ksRequestId
        }
        viewModel.uploadAdBehavior(
            groupId = groupId,
            triggerPoint = triggerPoint,
            behaviorType = AdBehavior.AD_CLOSE.type,
            appPackage = App.instance.packageName,
            lookAdNum = lookAdNum,
            isPreAd = isPreAd,
            adEcpmInfo = adEcpmInfo
        )
    }

    companion object {
        private const val TAG = "BannerAdStateDelegate"
    }
}
