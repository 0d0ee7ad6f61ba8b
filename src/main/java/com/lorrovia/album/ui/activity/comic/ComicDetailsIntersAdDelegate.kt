/*
 * Interstitial delegate for the comic details page. After the base close handling runs, it asks
 * the activity to show its ad toast, then reads the stored coupon time.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class ComicDetailsIntersAdDelegate(
    private val activity: ComicDetailsActivity,
    adsViewModel: AdsViewModel,
    action: String
) : IntersAdStateDelegate(adsViewModel, action){
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)

        activity.showAdAnnoyToastOnce()

        SpUtil.getLong(activity.applicationContext, "KEY_COUPON_TIME", 0L)
    }
}
