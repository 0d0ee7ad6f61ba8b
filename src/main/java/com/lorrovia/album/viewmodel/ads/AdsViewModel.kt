package com.lorrovia.album.viewmodel.ads

import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.common.DeviceIDManager
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.data.api.AdBehaviorRequest
import com.lorrovia.album.data.repository.AdsRepository
import com.cssky.adadapter.model.AdEcpmInfo

/** App-wide ads view model (App.adsViewModel): reports ad behaviour to the server. */
class AdsViewModel : BaseViewModel() {
    private val repository by lazy { AdsRepository() }

    fun uploadAdBehavior(
        groupId: String?,
        triggerPoint: String,
        behaviorType: String,
        appPackage: String,
        lookAdNum: Int,
        isPreAd: Boolean,
        adEcpmInfo: AdEcpmInfo
    ) {
        val request = AdBehaviorRequest(
            groupId, triggerPoint, behaviorType, appPackage, lookAdNum, isPreAd,
            adEcpmInfo.adUniqueId, adEcpmInfo.adType, adEcpmInfo.placementId, adEcpmInfo.requestId, adEcpmInfo.ecpm,
            DeviceIDManager.oaid, DeviceIDManager.umid, DeviceIDManager.boxId
        )
        // A failed report is only logged; it never reaches the screens' error state.
        launchRequest({ repository.uploadAdBehavior(request) }, onError = { LogUtil.e("uploadAdBehavior", it) })
    }
}
