/*
 * Handles a rewarded ad opened from the activity's ads dialog. When the ad closes with its reward
 * arrived, it raises the dialog's count through addNum. If AppDataManager allows it, an
 * interstitial then follows with the same groupId and lookedAdNum. The reward callback itself is
 * only passed on to the base class.
 */
package com.lorrovia.album.ui.activity

import android.os.Bundle
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.ui.dialog.LoadingDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class SplitAdsDialogRewardDelegate(
    private val groupId: String?,
    private val lookedAdNum: Int,
    private val activity: MainActivity,
    model: AdsViewModel,
    scene: String,
    dialog: LoadingDialog
) : RewardAdStateDelegate(
    viewModel = model,
    triggerPoint = scene,
    groupId = groupId,
    isPreAd = true,
    lookAdNum = lookedAdNum,
    loadingDialog = dialog
) {
    /**
     * Only forwards to the base class, whose reward state onAdClose reads through isRewardArrived.
     */
    override fun onReward(
        adEcpmInfo: AdEcpmInfo?, transId: String?,
        isRewardValid: Boolean, rewardType: Int,
        extraInfo: Bundle?
    ) {
        super.onReward(
            adEcpmInfo, transId,
            isRewardValid, rewardType,
            extraInfo
        )
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isRewardArrived()) {
            // When adsDialog is null the count is not raised, but the interstitial check below
            // still runs.
            activity.adsDialog?.addNum()
        }
        // Runs whether or not the reward arrived.
        if (AppDataManager.shouldShowCombineIntersAd()) {
            AdShowManager.showIntersAd(
                activity,
                IntersAdStateDelegate(
                    viewModel = activity.adsViewModel,
                    triggerPoint = AdTrigger.OUT_ADS_BACK.value,
                    groupId = groupId,
                    isPreAd = true,
                    lookAdNum = lookedAdNum
                ),
                App.isVip()
            )
        }
    }
}
