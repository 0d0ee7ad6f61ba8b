/*
 * Reacts to the choices in the companion chat's more-options dialog: opening the chat record
 * screen, opening a feedback dialog, or cancelling. Each choice first logs a behavior event under
 * the more-dialog trigger. Feedback builds a fresh FeedBackDialog, stores it on the fragment, and
 * wires an inline listener before showing it. That listener logs under the feedback-dialog trigger
 * and forwards the submitted role and scene to feedbackRole. Cancelling feedback shows an
 * interstitial ad, and the feedback dialog's onShow places a native ad in its container.
 */
package com.lorrovia.album.ui.fragment.ai

import android.content.Intent
import android.view.ViewGroup

import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.ui.activity.ai.ChatRecordActivity
import com.lorrovia.album.ui.dialog.ai.ChatMoreDialog
import com.lorrovia.album.ui.dialog.ai.FeedBackDialog

class ChatMoreListener(
    private val fragment: PartnerPageFragment
) : ChatMoreDialog.MoreListener {

    override fun chatRecord() {
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,
            "点击聊天记录",
            "伴侣聊天",
            ""
        )
        // Starts ChatRecordActivity through the fragment's chatRecordLauncher; requireActivity()
        // throws if the fragment is not attached to an activity.
        fragment.chatRecordLauncher.launch(
            Intent(
                fragment.requireActivity(),
                ChatRecordActivity::class.java
            )
        )
    }

    override fun chatFeeback() {
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,
            "点击反馈",
            "伴侣聊天",
            ""
        )
        // A new dialog replaces any earlier one held in fragment.feedBackDialog, so later uses of
        // that field reach this instance.
        fragment.feedBackDialog = FeedBackDialog(fragment.requireActivity())
        // The listener is attached before show(), so callbacks the dialog raises once it is shown
        // reach this listener.
        fragment.feedBackDialog?.setFeedbackListener(object : FeedBackDialog.FeedbackListener {
            override fun cancel() {
                fragment.viewModel.behaviorAdd(
                    BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.value,
                    "other", "userClose",
                    "伴侣聊天",
                    BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,
                    BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,
                    "点击取消",
                    "伴侣聊天",
                    ""
                )
                // Cancelling feedback leads to an interstitial ad, which is passed the VIP state
                // read at this moment.
                AdShowManager.showIntersAd(
                    fragment.activity,
                    object : IntersAdStateDelegate(fragment.adsViewModel, "dialog") {},
                    App.isVip()
                )
            }

            override fun submit(role: String, scene: String) {
                fragment.viewModel.behaviorAdd(
                    BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.value,
                    "other", "userClick",
                    "伴侣聊天",
                    BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,
                    BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,
                    "点击提交",
                    "伴侣聊天",
                    ""
                )
                // role and scene are passed unchanged to the view model after the click is logged.
                fragment.viewModel.feedbackRole(role, scene)
            }

            override fun onShow(feedContainer: ViewGroup?) {
                // No native ad is requested when the dialog supplies no container.
                feedContainer?.let {
                    AdShowManager.showNativeAd(
                        fragment.activity,
                        it, object : NativeAdStateDelegate(fragment.adsViewModel, "free_vip") {},
                        App.isVip()
                    )
                }
            }

        })
        fragment.feedBackDialog?.show()
        // This is logged after show(), so the popup-shown event is recorded once for each feedback
        // dialog opened.
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.value,
            "other", "userClick",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_FEEDBACK_DIALOG.desc,
            "弹窗拉起",
            "伴侣聊天",
            ""
        )
    }

    override fun cancel() {
        fragment.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.value,
            "other", "userClose",
            "伴侣聊天",
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,
            BehaviorTrigger.COMIC_AI_CHAT_MORE_DIALOG.desc,
            "点击取消",
            "伴侣聊天",
            ""
        )
    }
}
