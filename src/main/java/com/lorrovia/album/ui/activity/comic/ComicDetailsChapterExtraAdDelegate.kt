/*
 * Runs a chapter extra reward ad under the trigger "zjfl". On close, after base handling, only an
 * earned reward logs a completion event. It then asks the view model to complete the extra unlock
 * for this task token, and any error message is shown as a toast.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.ui.dialog.LoadingDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class ComicDetailsChapterExtraAdDelegate(
    private val activity: ComicDetailsActivity,
    private val taskToken: String,
    adsViewModel: AdsViewModel,
    loadingDialog: LoadingDialog
): RewardAdStateDelegate(adsViewModel, "zjfl", loadingDialog = loadingDialog) {

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // A close without an earned reward stops here, so nothing is logged or unlocked.
        if (!isRewardArrived()) return
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.AD_COMPLETE_CHAPTER_EXTRA.value,
            "other", "userInto", "漫画详情页", "ad-追加福利广告完成", "漫画产品-章节追加福利解锁",
            "${activity.comicDetailsData?.comicInfo?.name}-${ adEcpmInfo?.ecpm?:0 }",
            "漫画详情页", ""
        )
        activity.viewModel.chapterUnlockExtraAdComplete(taskToken) { error -> ToastUtil.showMessage(error) }
    }
}
