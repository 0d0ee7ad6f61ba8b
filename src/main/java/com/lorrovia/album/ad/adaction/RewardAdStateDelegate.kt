/*
 * Reward ad listener. The optional loading dialog shows from the request until the ad loads or
 * fails, and a failed load also shows a toast. rewardArrived turns true only on a valid reward,
 * including the one granted when play skips the ad for a VIP user. vipShowAd is passed as
 * showForVip, which lets play show the ad to VIP users.
 */
package com.lorrovia.album.ad.adaction

import android.os.Bundle
import com.lorrovia.album.ad.AdBehavior
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.ui.dialog.LoadingDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.AdType
import com.cssky.adadapter.listener.RewardAdListener
import com.cssky.adadapter.model.AdEcpmInfo

/** 激励广告动作代理；loadingDialog 显示到加载结束，vipShowAd 会员也播放 */
open class RewardAdStateDelegate(
    viewModel: AdsViewModel,
    triggerPoint: String,
    groupId: String? = null,
    isPreAd: Boolean = false,
    lookAdNum: Int = -1,
    loadingDialog: LoadingDialog? = null,
    vipShowAd: Boolean = false
) : AdReportDelegate(viewModel, triggerPoint, groupId, isPreAd, lookAdNum, AdType.REWARD, vipShowAd), RewardAdListener {
    private val loading = loadingDialog
    private var rewardArrived = false

    /** 是否已拿到有效奖励（在关闭前） */
    fun isRewardArrived() = rewardArrived

    /**
     * The dialog appears only after the request is reported. On the VIP-skip path onAdRequest is
     * never called, so no dialog appears.
     */
    override fun onAdRequest(placementId: String) {
        super.onAdRequest(placementId)
        loading?.show()
    }

    override fun onAdLoad(adEcpmInfo: AdEcpmInfo?) {
        loading?.dismiss()
    }

    /**
     * A load failure is not reported; only the dialog and a toast react.
     */
    override fun onLoadFail(errMsg: String) {
        loading?.dismiss()
        ToastUtil.showMessage("广告加载失败，请稍后再试")
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_SHOW, adEcpmInfo)

    override fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLICK, adEcpmInfo)

    /**
     * An invalid reward leaves rewardArrived false and sends no reward report.
     */
    override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        if (!isRewardValid) return
        rewardArrived = true
        report(AdBehavior.AD_REWARD, adEcpmInfo)
    }

    /**
     * Close only reports; callers check isRewardArrived() to decide what follows.
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) = report(AdBehavior.AD_CLOSE, adEcpmInfo)
}
