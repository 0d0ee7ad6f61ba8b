/*
 * Interstitial listener that reports show, click and close. A delegate built with isTimerAd
 * restarts IntersTimer after its ad closes or fails to load. A load failure is not reported.
 * showForVip keeps its default false, so play skips these ads for VIP users.
 */
package com.lorrovia.album.ad.adaction

import com.lorrovia.album.ad.AdBehavior
import com.lorrovia.album.ad.IntersTimer
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.InterstitialAdListener
import com.cssky.adadapter.model.AdEcpmInfo

/** 插屏广告动作代理；isTimerAd 定时插屏关闭或加载失败后重新倒计时 */
open class IntersAdStateDelegate(
    viewModel: AdsViewModel,
    triggerPoint: String,
    groupId: String? = null,
    isPreAd: Boolean = false,
    lookAdNum: Int = -1,
    private val isTimerAd: Boolean = false
) : AdReportDelegate(viewModel, triggerPoint, groupId, isPreAd, lookAdNum, AdType.INTERSTITIAL), InterstitialAdListener {

    override fun onLoadFail(errMsg: String) {
        if (isTimerAd) IntersTimer.start()
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_SHOW, adEcpmInfo)

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLICK, adEcpmInfo)

    /**
     * The close is reported before the timer restarts.
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        report(AdBehavior.AD_CLOSE, adEcpmInfo)
        if (isTimerAd) IntersTimer.start()
    }
}
