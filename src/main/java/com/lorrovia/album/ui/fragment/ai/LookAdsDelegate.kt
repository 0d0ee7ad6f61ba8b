/*
 * Runs a reward ad that unlocks a role on the partner chat page and reports the result when the ad
 * closes. onReward sets isComplete when a valid reward arrives. onAdClose first runs the
 * superclass handling, then reads that flag. If the flag is set, it logs a completion event that
 * carries the companion id and ecpm, and credits the tip dialog. Otherwise it logs a quit event
 * without ecpm. A completion is only recorded when onReward reports a valid reward before the ad
 * closes.
 */
package com.lorrovia.album.ui.fragment.ai

import android.os.Bundle
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.ui.dialog.LoadingDialog
import com.lorrovia.album.ui.dialog.ai.AITipDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class LookAdsDelegate(preTrigger: String, val fragment: PartnerPageFragment,val tipDialog: AITipDialog,model: AdsViewModel,
                      placeId: String, loadingDialog: LoadingDialog?
) : RewardAdStateDelegate(model,placeId, preTrigger, false, 0, loadingDialog = loadingDialog){
    /**
     * Set only by onReward, and only to true; an invalid reward leaves any earlier value in place.
     */
    var isComplete = false
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?,
                           transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if (isComplete) {
            // With companion id 12, the extra field reads "12-unlock_target-chat-" followed by the
            // ecpm. It uses 0 when adEcpmInfo or its ecpm is null, and a null companionData puts
            // "null" in place of the id.
            fragment.viewModel.behaviorAdd(
                BehaviorTrigger.AD_COMPLETE_ROLE_UNLOCK.value,
                "other",
                "userInto",
                "伴侣聊天",
                "ad-角色解锁广告完成",
                "AI伴侣-角色解锁广告完成",
                "${fragment.companionData?.id}-unlock_target-chat-${adEcpmInfo?.ecpm?:0}",
                "伴侣聊天",
                "",
            )
            // The same ecpm info goes to the tip dialog, but only for completed ads.
            tipDialog.addAdsNum(adEcpmInfo)
        } else {
            fragment.viewModel.behaviorAdd(
                BehaviorTrigger.AD_QUIT_ROLE_UNLOCK.value,
                "other",
                "userInto",
                "伴侣聊天",
                "ad-角色解锁广告中途退出",
                "AI伴侣-角色解锁广告退出",
                "${fragment.companionData?.id}-unlock_target-chat",
                "伴侣聊天",
                "",
            )
        }
    }

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        // A reward that is not valid does not clear an earlier true.
        if(isRewardValid){
            isComplete = true
        }
    }
}
