// Stand-in for the ad SDK's (com.cssky.adadapter) listener interfaces.
package com.cssky.adadapter.listener

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo

interface AdListener {
    fun onAdLoad(adEcpmInfo: AdEcpmInfo?) {}
    fun onLoadFail(errMsg: String) {}
    fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?)
    fun onAdClick(adEcpmInfo: AdEcpmInfo?, transId: String?)
    fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?)
}

interface BannerAdListener : AdListener
interface InterstitialAdListener : AdListener
interface NativeAdListener : AdListener

interface RewardAdListener : AdListener {
    fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
}

interface SplashAdListener {
    fun onLoadSuccess(adEcpmInfo: AdEcpmInfo?)
    fun onLoadFail(errMsg: String)
    fun onShowSuccess(adEcpmInfo: AdEcpmInfo?)
    fun onShowFail(errMsg: String)
    fun onAdClick(adEcpmInfo: AdEcpmInfo?)
    fun onAdClose(closeType: Int, adEcpmInfo: AdEcpmInfo?)
}
