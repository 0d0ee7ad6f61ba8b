/*
 * Handles the buttons of an AITipDialog that offers watching an ad on the companion chat page, and
 * logs each click through the fragment's view model. Submit asks the fragment to play ads for
 * adGroupId, and a successful ad then calls chatRestore with the ad's ecpm and unique id. Close
 * shows an interstitial ad instead, and onShow fills the dialog's feed container with a native ad.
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

class AdTipListener(
    private val fragment: PartnerPageFragment,
    private val adGroupId: String,
    private val tipDialog: Ref.ObjectRef<AITipDialog>
) : AITipDialog.AITipListener {

    /**
     * cancel and sure only run the interface's default behaviour and log nothing.
     */
    override fun cancel() {
        super.cancel()
    }

    override fun sure() {
        super.sure()
    }

    override fun close() {
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,
            "关闭广告",
            "伴侣聊天",
            ""
        )
        AdShowManager.showIntersAd(
            fragment.activity,
            object : IntersAdStateDelegate(fragment.adsViewModel, "dialog") {},
            App.isVip()
        )
    }

    override fun submit() {
        super.submit()
        fragment.lookAds(adGroupId, tipDialog.element)
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_ADS_DIALOG.desc,
            "点击看广告",
            "伴侣聊天",
            ""
        )
    }

    override fun lookAdsSuccess(adEcpmInfo: AdEcpmInfo?) {
        super.lookAdsSuccess(adEcpmInfo)
        // The values are built with string templates, so a null companion or a null adEcpmInfo
        // sends the text "null" rather than failing.
        fragment.viewModel.chatRestore(
            "${fragment.companionData?.id}", "ad",
            "${adEcpmInfo?.ecpm}",
            "${adEcpmInfo?.adUniqueId}",
        )
    }

    override fun onShow(feedContainer: ViewGroup?) {
        // No native ad is requested when the container is null.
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
