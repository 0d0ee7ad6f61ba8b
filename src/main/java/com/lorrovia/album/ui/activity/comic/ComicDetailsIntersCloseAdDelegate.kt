package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class ComicDetailsIntersCloseAdDelegate(
    private val activity: ComicDetailsActivity,
    adsViewModel: AdsViewModel,
    action: String
) : IntersAdStateDelegate(adsViewModel, action){
    /**
     * Base close handling runs first, then the page finishes and the activity's one-time toast shows.
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        activity.finish()
        activity.showAdAnnoyToastOnce()
    }

    /** No interstitial to wait for: the page finishes at once. */
    override fun onLoadFail(errMsg: String) {
        super.onLoadFail(errMsg)
        activity.finish()
    }
}
