/*
 * Splash listener that reports only a successful show, clicks and close; closeType is ignored.
 * Load success, load failure and show failure do nothing. AdShowManager shows splash ads without
 * any VIP check.
 */
package com.lorrovia.album.ad.adaction

import com.lorrovia.album.ad.AdBehavior
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.SplashAdListener
import com.cssky.adadapter.model.AdEcpmInfo

/** 开屏广告动作代理 */
open class SplashAdStateDelegate(
    viewModel: AdsViewModel,
    triggerPoint: String,
    groupId: String? = null,
    isPreAd: Boolean = false,
    lookAdNum: Int = -1
) : AdReportDelegate(viewModel, triggerPoint, groupId, isPreAd, lookAdNum, AdType.SPLASH), SplashAdListener {

    override fun onLoadSuccess(adEcpmInfo: AdEcpmInfo?) {}

    override fun onLoadFail(errMsg: String) {}

    override fun onShowSuccess(adEcpmInfo: AdEcpmInfo?) = report(AdBehavior.AD_SHOW, adEcpmInfo)

    override fun onShowFail(errMsg: String) {}

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?) = report(AdBehavior.AD_CLICK, adEcpmInfo)

    override fun onAdClose(closeType: Int, adEcpmInfo: AdEcpmInfo?) = report(AdBehavior.AD_CLOSE, adEcpmInfo)
}
