/*
 * Native ad listener that sends show, click and close to report and adds no handling of its own.
 * showForVip keeps its default false, so play skips every native ad, including dialog ones, for
 * VIP users.
 */
package com.lorrovia.album.ad.adaction

import com.lorrovia.album.ad.AdBehavior
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.NativeAdListener
import com.cssky.adadapter.model.AdEcpmInfo

/** 原生（信息流）广告动作代理 */
open class NativeAdStateDelegate(
    viewModel: AdsViewModel,
    triggerPoint: String,
    groupId: String? = null,
    isPreAd: Boolean = false,
    lookAdNum: Int = -1
) : AdReportDelegate(viewModel, triggerPoint, groupId, isPreAd, lookAdNum, AdType.NATIVE), NativeAdListener {

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_SHOW, adEcpmInfo)

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLICK, adEcpmInfo)

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLOSE, adEcpmInfo)
}
