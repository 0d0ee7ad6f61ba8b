/*
 * Reacts to the VIP dialog that follows an interstitial on the comic details page. When the dialog
 * shows, a global native ad fills its feed container. A click or a close each logs one behavior
 * event through the activity's view model, tagged with the comic name.
 */
package com.lorrovia.album.ui.activity.comic

import android.view.ViewGroup

import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.ui.dialog.AfterIntersVipDialog

class ComicDetailsAfterIntersVipListener(private val activity: ComicDetailsActivity): AfterIntersVipDialog.IClickListener{
    override fun onShow(feedContainer: ViewGroup) {
        // A new dialog native delegate is built for each show, and the activity's current VIP
        // state is passed with it.
        AdShowManager.showGlobalNativeAd(
            activity,
            feedContainer,
            ComicDetailsDialogNativeAdDelegate(
                activity.adsViewModel,
                AdTrigger.DIALOG_VIP_NATIVE.value
            ),
            activity.currentVip
        )
    }

    override fun onClick() {
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_FIRST_READ_VIP_DIALOG_CLICK.value,
            "other", "userInto", "广告页", "ad-广告", "", activity.comicDetailsData?.comicInfo?.name ?: "", "详情页", ""
        )
    }

    override fun onClose() {
        activity.viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_FIRST_READ_VIP_DIALOG_CLOSE.value,
            "other", "userInto", "优惠弹窗页", "ad-首次进入优惠弹窗关闭", "", activity.comicDetailsData?.comicInfo?.name ?: "", "详情页", ""
        )
    }
}
