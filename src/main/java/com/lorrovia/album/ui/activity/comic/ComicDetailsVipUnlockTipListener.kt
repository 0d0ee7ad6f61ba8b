/*
 * Confirming the VIP unlock tip dialog starts a reward ad using the comic search unlock trigger.
 * Each confirm builds a new unlock delegate that shares this listener's ad count and dialog
 * holders. Closing does nothing.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.dialog.VipUnlockDialog

import kotlin.jvm.internal.Ref

class ComicDetailsVipUnlockTipListener(
    private val activity: ComicDetailsActivity,
    private val adsNum: Ref.IntRef,
    private val tipDialog: Ref.ObjectRef<VipUnlockDialog>
) : VipUnlockDialog.TipListener {
    override fun sure() {
        AdShowManager.showRewardAd(
            activity,
            ComicDetailsVipUnlockAdDelegate(adsNum, tipDialog, activity,activity.adsViewModel, AdTrigger.COMIC_SEARCH_UNLOCK.value, activity.loadingDialog),
            activity.currentVip
        )
    }

    override fun close() {}
}
