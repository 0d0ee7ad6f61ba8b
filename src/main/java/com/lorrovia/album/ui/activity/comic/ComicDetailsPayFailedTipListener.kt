/*
 * Handles the pay-failed dialog's buttons: close dismisses the dialog, and look shows a reward ad.
 * Once that ad's reward is confirmed, it reports the ad's eCPM to the server and closes both the
 * pay dialog and this dialog. The dialog is read through a Ref.ObjectRef at call time, so whatever
 * dialog is stored there then is the one dismissed. The reward and close callbacks share the
 * isComplete flag, so the reward must arrive before close for the success path to run.
 */
package com.lorrovia.album.ui.activity.comic

import android.os.Bundle
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.ui.dialog.PayFailedDialog
import com.cssky.adadapter.model.AdEcpmInfo
import kotlin.jvm.internal.Ref

class ComicDetailsPayFailedTipListener(
    private val payFailedDialog: Ref.ObjectRef<PayFailedDialog>,
    private val activity: ComicDetailsActivity,
) : PayFailedDialog.TipListener {
    override fun close() {
        payFailedDialog.element.dismiss()
    }

    override fun look() {
        // Private-zone readers get no ad from this button, and the call just returns.
        if (activity.isPrivateZoneReader) return

        AdShowManager.showRewardAd(
            activity = activity,
            delegate = object : RewardAdStateDelegate(activity.adsViewModel, AdTrigger.OUT_REWARDED.value, loadingDialog = activity.loadingDialog,vipShowAd = true) {
                // Only a valid reward sets this, so an ad closed without one leaves both dialogs
                // open.
                var isComplete = false
                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                    if (isComplete) {
                        // ecpm is formatted into a string, so a null adEcpmInfo sends the text
                        // "null".
                        activity.viewModel.serverCallback("${adEcpmInfo?.ecpm}", "漫画")
                        // The server report is sent even if the activity is finishing, but
                        // dismissing is skipped then.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            if (activity.payDialog?.isShowing == true) {
                                activity.payDialog?.dismiss()
                            }
                            payFailedDialog.element.dismiss()
                        }
                    }
                }

                override fun onReward(
                    adEcpmInfo: AdEcpmInfo?,
                    transId: String?,
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                    if (isRewardValid) {
                        isComplete = true
                    }
                }
            },
            isVip = activity.currentVip
        )
    }
}
