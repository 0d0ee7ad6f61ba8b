/*
 * Runs a reward ad that unlocks a chapter on the comic details page. onReward sets isComplete when
 * a valid reward arrives. onAdClose then branches on that flag. A completed viewing logs
 * completion, reports the ecpm and source to the server callback and closes an open pay dialog. An
 * early exit logs a quit event instead.
 */
package com.lorrovia.album.ui.activity.comic

import android.os.Bundle

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.ui.dialog.LoadingDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

/**
 * The base receives null, false and -1 for its middle parameters and gets the caller's trigger and
 * loading dialog.
 */
class ComicDetailsLookAdsDelegate(
    private val activity: ComicDetailsActivity,
    private val source: String,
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
        // An invalid reward leaves the flag as it was, so the close is logged as a quit unless a
        // valid reward arrived earlier.
        if(isRewardValid){
            isComplete = true
        }
    }
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        if(isComplete){
            // The label joins the comic name, target chapter id and ecpm with dashes, and the ecpm
            // falls back to 0 when it is missing.
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AD_COMPLETE_CHAPTER_UNLOCK.value,
                "other", "userInto", "漫画详情页", "ad-章节解锁广告完成", "漫画产品-章节广告解锁完成",
                "${activity.comicDetailsData?.comicInfo?.name}-${activity.futureChapterId}-${adEcpmInfo?.ecpm?:0}",
                "漫画详情页", ""
            )
            // If the ecpm is null, toString yields the text "null" here, not the 0 used in the
            // event label.
            activity.viewModel.serverCallback(adEcpmInfo?.ecpm.toString(),source)
            // The pay dialog is dismissed only while the activity is neither finishing nor
            // destroyed, and only if the dialog exists and is showing.
            if (!activity.isFinishing && !activity.isDestroyed && activity.payDialog != null && activity.payDialog!!.isShowing)  activity.payDialog?.dismiss()
        }else{
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AD_QUIT_CHAPTER_UNLOCK.value,
                "other", "userInto", "漫画详情页", "ad-章节解锁广告中途退出", "漫画产品-章节广告解锁退出",
                "${activity.comicDetailsData?.comicInfo?.name}-${activity.futureChapterId}",
                "漫画详情页", ""
            )
        }
    }
}
