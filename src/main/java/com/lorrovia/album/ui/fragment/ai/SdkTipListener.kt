/*
 * Handles the buttons of an AITipDialog that mixes an ad offer with a route to the SDK on the
 * companion chat page, and logs each action under the ads-SDK trigger. sure plays ads for
 * adGroupId through the fragment, and a successful ad calls chatRestore with its ecpm and unique
 * id. cancel sends the user to the SDK through goSDK, close shows an interstitial ad, and onShow
 * puts a native ad in the dialog's container.
 */
package com.lorrovia.album.ui.fragment.ai

import android.view.ViewGroup

import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.ui.dialog.ai.AITipDialog
import com.cssky.adadapter.model.AdEcpmInfo

import kotlin.jvm.internal.Ref

class SdkTipListener(
    private val fragment: PartnerPageFragment,
    private val adGroupId: String,
    private val tipDialog: Ref.ObjectRef<AITipDialog>
) :
    AITipDialog.AITipListener {

    /**
     * submit only runs the interface's default behaviour and logs nothing.
     */
    override fun submit() {
        super.submit()
    }

    override fun close() {
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.value,
            "other", "userClose",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,
            "关闭广告sdk混合弹窗",
            "伴侣聊天",
            ""
        )
        AdShowManager.showIntersAd(
            fragment.activity,
            object : IntersAdStateDelegate(fragment.adsViewModel, "dialog") {},
            App.isVip()
        )
    }

    override fun cancel() {
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,
            "点击去sdk",
            "伴侣聊天",
            ""
        )
        // In this dialog the cancel button is the one that leads to the SDK, after its click is
        // logged.
        fragment.goSDK()
    }

    override fun sure() {
        super.submit()
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_ADS_SDK_DIALOG.desc,
            "点击看广告",
            "伴侣聊天",
            ""
        )
        // tipDialog.element is read at this point, so the dialog stored in the holder by now is
        // the one handed to lookAds.
        fragment.lookAds(adGroupId, tipDialog.element)
    }

    override fun lookAdsSuccess(adEcpmInfo: AdEcpmInfo?) {
        super.lookAdsSuccess(adEcpmInfo)
        // A null companion or a null adEcpmInfo becomes the text "null" in these template strings.
        fragment.viewModel.chatRestore(
            "${fragment.companionData?.id}", "ad",
            "${adEcpmInfo?.ecpm}",
            "${adEcpmInfo?.adUniqueId}",
        )
    }

    override fun onShow(feedContainer: ViewGroup?) {
        feedContainer?.let {
            AdShowManager.showNativeAd(
                fragment.activity,
                it,
                object : NativeAdStateDelegate(fragment.adsViewModel, "free_vip") {},
                App.isVip()
            )
        }
    }


}
