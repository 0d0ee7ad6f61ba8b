/*
 * Counts rewarded ad viewings toward a VIP chapter unlock. The ad count and the tip dialog come in
 * Ref holders shared with the tip listener, so the count carries over from one ad to the next.
 * Each close after a valid reward adds one and updates the dialog's remaining count. When the
 * count reaches the activity's unlock value, the dialog is dismissed and a member chapter click is
 * sent with type "3", using member id "0" when no member is set.
 */
package com.lorrovia.album.ui.activity.comic

import android.os.Bundle

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.dialog.VipUnlockDialog
import com.lorrovia.album.ui.dialog.LoadingDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

import kotlin.jvm.internal.Ref

class ComicDetailsVipUnlockAdDelegate(
    private val adsNum: Ref.IntRef,
    private val tipDialog: Ref.ObjectRef<VipUnlockDialog>,
    private val activity: ComicDetailsActivity,
    adsViewModel: AdsViewModel,
    triggerAction:String,
    loadingDialog: LoadingDialog
): RewardAdStateDelegate(adsViewModel, triggerAction, null, false, -1, loadingDialog) {
    var isComplete = false
    override fun onReward(
        adEcpmInfo: AdEcpmInfo?,
        transId: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        if(isRewardValid){
            isComplete = true
        }
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if(isComplete){
            adsNum.element += 1
            // With an unlock value of 3, after the second ad the text asks for 1 more ad.
            tipDialog.element.setContent("观看${activity.unlockModuleItem.unlockValue - adsNum.element}广告即可解锁章节")
            if(adsNum.element >= activity.unlockModuleItem.unlockValue){
                tipDialog.element.dismiss()
                activity.viewModel.menberUserClicksOnChapter(activity.memberBean?.id ?:"0",activity.futureChapterId,"3")
            }
        }
    }
}
