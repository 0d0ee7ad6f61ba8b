/*
 * Base of the per-type ad delegates. Each instance fixes one group id, one unique ad id and one
 * fallback request id, then sends every event through report to AdsViewModel.uploadAdBehavior,
 * together with the trigger, the app package name, the look count and the pre-ad flag.
 */
package com.lorrovia.album.ad.adaction

import com.lorrovia.album.App
import com.lorrovia.album.ad.AdBehavior
import com.lorrovia.album.ad.AdIdGenerator
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.AdType
import com.cssky.adadapter.model.AdEcpmInfo
import java.util.UUID

/** Shared ad reporting (one adUniqueId/groupId per ad, show once); private so screens' subclasses see their own viewModel. */
abstract class AdReportDelegate(
    private val adsVm: AdsViewModel,
    private val trigger: String,
    groupId: String?,
    private val preAd: Boolean,
    private val lookNum: Int,
    private val type: AdType,
    /** 会员也展示（AdShowManager 读取） */
    internal val showForVip: Boolean = false
) {
    /**
     * Without a supplied groupId, each delegate gets its own group; ads share a group only when
     * callers pass the same id.
     */
    private val group = groupId ?: AdIdGenerator.generateIdForAdGroupId()
    /**
     * One id per delegate instance, so each shown ad needs its own delegate.
     */
    private val adUniqueId = UUID.randomUUID().toString()
    private val ksRequestId = AdIdGenerator.generateIdForKS()
    private var hasShowReported = false

    /** 触发广告，SDK 信息尚无，故无 requestId */
    open fun onAdRequest(placementId: String) =
        report(AdBehavior.AD_REQUEST, AdEcpmInfo(adType = type.id, placementId = placementId))

    protected fun report(behavior: AdBehavior, info: AdEcpmInfo?) {
        // Null info is dropped; this is how the VIP-skip callbacks report nothing.
        if (info == null) return
        // Show is reported at most once per instance; clicks and other events report every time.
        if (behavior == AdBehavior.AD_SHOW) {
            if (hasShowReported) return
            hasShowReported = true
        }
        info.adUniqueId = adUniqueId
        // On every event except the request, an empty or "0" requestId is replaced by this
        // instance's fallback id.
        if (behavior != AdBehavior.AD_REQUEST && (info.requestId.isNullOrEmpty() || info.requestId == "0")) {
            info.requestId = ksRequestId
        }
        adsVm.uploadAdBehavior(group, trigger, behavior.type, App.instance.packageName, lookNum, preAd, info)
    }
}
